/*
 * Builds a TimeRangeSet by reading a JSON array of [start, end] pairs.
 */
package com.garvivel.common.time.ranges

import com.google.gson.stream.JsonReader

class TimeRangeBuilder : TimeRangeSet() {
    companion object {
        /** Reads `[[start, end], ...]`, in minutes. */
        @JvmStatic
        fun read(reader: JsonReader): TimeRangeBuilder = TimeRangeBuilder().also {
            reader.beginArray()
            while (reader.hasNext()) {
                reader.beginArray()
                // Start is read before end. With merge on, a pair whose start is at or before the
                // end of the previous range joins it, so [0,60],[60,90] becomes 0..90. Only the
                // last range is compared.
                it.ranges.add(reader.nextInt(), reader.nextInt(), true)
                reader.endArray()
            }
            reader.endArray()
        }
    }
}
