/*
 * Tests reading settings JSON into a map and turning archived quotas and time ranges back into
 * objects. It also checks parsing of rule types and resolving RulePaths against an AppRecord, with
 * optional creation.
 */
package com.garvivel.settings

import com.garvivel.common.archive.SettingsArchive
import com.garvivel.common.time.Weekday
import com.garvivel.settings.LanguageResult.Companion.resolve
import com.google.gson.stream.JsonReader
import org.junit.Assert.*
import org.junit.Test
import java.io.IOException
import java.io.StringReader
import java.util.Locale
import kotlin.reflect.KClass

class SettingsTest {
    private fun json(text: String) = JsonReader(StringReader(text))

    @Test
    fun readsTimingAndPlainSettings() {
        val settings = json("""{"name": "kid", "quotas": [10, 20, 30, 40, 50, 60, 70], "time_ranges": [[0, 60], [90, 180]],
            "quotas_enabled": false, "time_ranges_enabled": true, "age": 9, "safe": true, "note": null}""").readSettings()
        // The timing keys are gathered into one SettingsArchive under timeSettings; the other keys
        // stay at the top level.
        val archive = settings["timeSettings"] as SettingsArchive
        val quotas = readQuotasByName(archive, "quotas")!!
        assertEquals(listOf(10, 20, 30, 40, 50, 60, 70), Weekday.values().map { quotas.getQuota(it) })
        // JSON pairs come back as the same inclusive ranges.
        assertEquals(listOf(0..60, 90..180), readTimeRanges(archive, "time_ranges")!!.ranges)
        assertEquals(listOf(false, true), listOf("quotas_enabled", "time_ranges_enabled").map { archive.values[it] })
        // Numbers are read as Long, and a JSON null is kept as a null value.
        assertEquals(listOf("kid", 9L, true, null), listOf("name", "age", "safe", "note").map { settings[it] })
    }

    @Test
    fun plainKeysTypesAndArchiveArrays() {
        // Without any timing keys there is no timeSettings entry.
        assertNull(json("""{"name": "kid"}""").readSettings()["timeSettings"])
        // A nested object is not accepted as a plain value and raises IOException.
        assertThrows(IOException::class.java) { json("""{"name": {"first": "kid"}}""").readSettings() }
        // application and service both map to Application, phone_number maps to PhoneNumber,
        // profile gives null, and an unknown string throws.
        assertEquals(listOf(RuleType.Application, RuleType.Application, RuleType.PhoneNumber, null),
                listOf("application", "service", "phone_number", "profile").map { json("\"$it\"").readType() })
        assertThrows(IOException::class.java) { json("\"printer\"").readType() }
        // These arrays alternate range and gap lengths from minute 0, with no leading empty range,
        // so 60, 30, 90 gives 0..60 and then 90..180.
        val archive = SettingsArchive(mapOf("lengths" to intArrayOf(60, 30, 90), "touching" to intArrayOf(60, 0, 30)))
        assertEquals(listOf(0..60, 90..180), readTimeRanges(archive, "lengths")!!.ranges)
        // A zero gap makes 0..60 and 60..90 touch, so they merge into 0..90.
        assertEquals(listOf(0..90), readTimeRanges(archive, "touching")!!.ranges)
        // Both readers give null for a missing name.
        assertNull(readTimeRanges(archive, "missing"))
        assertNull(readQuotasByName(archive, "missing"))
    }

    @Test
    fun resolvesEachKindOfRulePath() {
        val primary = Settings(emptyMap())
        val app = AppRef("browser")
        val phone = LocaleInfo("+331", "FR")
        val record = AppRecord(primary, null, mapOf("browser" to app), mapOf("+331" to phone))
        // This local helper forwards to the resolve extension, with create off by default.
        fun <T : Setting> resolve(type: RuleType, name: String, cls: KClass<T>, create: Boolean = false) =
                record.resolve(RulePath(type, name), create, cls)
        // Primary and Secondary return the stored profiles; secondary is null here.
        assertSame(primary, resolve(RuleType.Primary, "", Settings::class))
        assertNull(resolve(RuleType.Secondary, "", Settings::class))
        assertSame(app, resolve(RuleType.Application, "browser", AppRef::class))
        assertSame(phone, resolve(RuleType.PhoneNumber, "+331", LocaleInfo::class))
        // An unknown name gives null unless create is set; with create set, a new entry with that
        // name is returned.
        assertNull(resolve(RuleType.Application, "game", AppRef::class))
        assertEquals("game", resolve(RuleType.Application, "game", AppRef::class, true)!!.name)
        // A created locale takes the country of the default locale.
        assertEquals(Locale.getDefault().country, resolve(RuleType.PhoneNumber, "+1", LocaleInfo::class, true)!!.country)
        // A found entry of the wrong class gives null.
        assertNull(resolve(RuleType.Application, "browser", Settings::class))
    }
}
