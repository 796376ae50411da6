package com.garvivel.common.time.ranges

/** Time ranges in minutes, each start..end. */
open class TimeRangeSet {
    @JvmField
    val ranges = Ranges()

    class Ranges : ArrayList<IntRange>() {
        /** Appends start..end, or extends the last range when merge is set and the two touch. */
        fun add(start: Int, end: Int, merge: Boolean) {
            val last = lastOrNull()
            if (merge && last != null && last.last >= start) set(size - 1, last.first..maxOf(last.last, end))
            else add(start..end)
        }
    }

    companion object {
        @JvmField
        val EMPTY = TimeRangeSet()
    }
}
