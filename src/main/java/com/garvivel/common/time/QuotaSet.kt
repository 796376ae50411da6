/*
 * Stores a quota in minutes for each weekday, indexed by ordinal; days never set are 0.
 */
package com.garvivel.common.time

class QuotaSet {
    private val quotas = IntArray(Weekday.values().size)

    fun setQuota(day: Weekday, minutes: Int) {
        quotas[day.ordinal] = minutes
    }

    fun getQuota(day: Weekday): Int = quotas[day.ordinal]
}
