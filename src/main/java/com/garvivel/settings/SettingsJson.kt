/*
 * Reads settings from a Gson stream and from a SettingsArchive. readSettings walks one JSON
 * object, turning quotas, time ranges and their enable flags into a TimeSettings value under
 * "timeSettings", and storing every other scalar property in the map that backs Settings. readType
 * maps a type string to a RuleType. readQuotasByName and readTimeRanges rebuild quotas and ranges
 * from archive arrays.
 */
@file:JvmName("SettingsJson")

package com.garvivel.settings

import com.garvivel.common.archive.SettingsArchive
import com.garvivel.common.time.QuotaSet
import com.garvivel.common.time.Weekday
import com.garvivel.common.time.ranges.TimeRangeBuilder
import com.garvivel.common.time.ranges.TimeRangeSet
import com.garvivel.common.time.ranges.TimeSettings
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.IOException

fun JsonReader.readSettings(): Settings {
    var quotas: QuotaSet? = null
    var times: TimeRangeSet? = null
    var quotasEnabled: Boolean? = null
    var timeRangesEnabled: Boolean? = null
    beginObject()
    val map = HashMap<String, Any?>()
    while (hasNext()) {
        val name = nextName()
        when(name) {
            "quotas" -> quotas = readQuotas()
            "time_ranges" -> times = TimeRangeBuilder.read(this)
            "quotas_enabled" -> quotasEnabled = nextBoolean()
            "time_ranges_enabled" -> timeRangesEnabled = nextBoolean()
            else -> when (peek()) {
                JsonToken.STRING -> map[name] = nextString()
                // Every JSON number is stored as a Long.
                JsonToken.NUMBER -> map[name] = nextLong()
                JsonToken.BOOLEAN -> map[name] = nextBoolean()
                // A JSON null is consumed and kept as an explicit null entry; objects and arrays
                // under unknown names throw.
                JsonToken.NULL -> {
                    skipValue()
                    map[name] = null
                }
                else -> throw IOException("unsupported property")
            }
        }

        // This runs after each property, so the final TimeSettings includes enable flags read
        // after quotas or time_ranges; a missing half defaults to an empty QuotaSet or
        // TimeRangeSet.EMPTY.
        if (quotas != null || times != null) {
            val ts = TimeSettings(quotas?:QuotaSet(), times?: TimeRangeSet.EMPTY)
            quotasEnabled?.let { ts.quotasEnabled = it }
            timeRangesEnabled?.let { ts.timeRangesEnabled = it }
            map["timeSettings"] = ts.toSettingValue()
        }
    }

    endObject()
    return Settings(map)
}

/**
 * "profile" yields null because it has no RuleType, and any unknown string throws IOException.
 */
fun JsonReader.readType(): RuleType? = when (val type = nextString()) {
    "application", "service" -> RuleType.Application
    "phone_number" -> RuleType.PhoneNumber
    "profile" -> null
    else -> throw IOException("unexpected type: '$type'")
}

private fun JsonReader.readQuotas(): QuotaSet? = when (peek()) {
    JsonToken.NULL -> { skipValue(); null }
    JsonToken.END_OBJECT -> null
    else -> QuotaSet().also {
        beginArray()
        for (day in Weekday.values())
            it.setQuota(day, nextInt())
        endArray()
    }
}


fun readQuotasByName(archive: SettingsArchive, name: String): QuotaSet? {
    val quotas = archive.getArray(name) ?: return null
    val qset = QuotaSet()
    for (day in Weekday.values())
        // Each day's quota is read from the array index equal to its ordinal.
        qset.setQuota(day, quotas.get(day.ordinal))
    return qset
}

fun readTimeRanges(archive: SettingsArchive, name: String): TimeRangeSet? {
    val lengths = archive.getArray(name) ?: return null
    val builder = TimeRangeBuilder()
    var time = 0
    var i = 0
    val count = lengths.size()
    // entries alternate between range lengths (even indexes) and gap lengths (odd indexes)
    while (i < count) {
        val elem = lengths.get(i, -1)
        // Only even-index entries with a positive length add a range, but every entry advances
        // time. For example, [60, 30, 90] adds 0–60 and 90–180.
        if (elem > 0 && (i and 1) == 0)
            builder.ranges.add(time, time + elem, true)
        time += elem
        i++
    }
    // The builder itself is returned, which requires TimeRangeBuilder to be a TimeRangeSet.
    return builder
}
