/*
 * Packs the weekday quotas, the time ranges and two enable flags into a SettingsArchive under
 * fixed keys.
 */
package com.garvivel.common.time.ranges

import com.garvivel.common.archive.SettingsArchive
import com.garvivel.common.time.QuotaSet
import com.garvivel.common.time.Weekday

class TimeSettings(private val quotas: QuotaSet, private val times: TimeRangeSet) {
    var quotasEnabled = true
    var timeRangesEnabled = true

    /** "time_ranges" alternates range and gap lengths from minute 0, starting with an empty range. */
    fun toSettingValue(): SettingsArchive {
        // The leading 0 is the empty first range, so every gap comes before its range.
        val lengths = mutableListOf(0)
        var time = 0
        // Each gap is measured from the end of the previous range, in list order. Example: 0..60
        // and 90..180 give [0, 0, 60, 30, 90].
        for (r in times.ranges) {
            lengths += r.first - time
            lengths += r.last - r.first
            time = r.last
        }
        return SettingsArchive(mapOf(
                "quotas" to Weekday.values().map { quotas.getQuota(it) }.toIntArray(),
                "time_ranges" to lengths.toIntArray(),
                "quotas_enabled" to quotasEnabled,
                "time_ranges_enabled" to timeRangesEnabled))
    }
}
