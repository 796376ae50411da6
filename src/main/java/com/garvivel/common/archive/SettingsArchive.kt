package com.garvivel.common.archive

/** Setting values by name; arrays are held as IntArray. */
class SettingsArchive(@JvmField val values: Map<String, Any>) {
    fun getArray(name: String): IntArrayView? = (values[name] as? IntArray)?.let { IntArrayView(it) }

    class IntArrayView(private val array: IntArray) {
        operator fun get(i: Int): Int = array[i]

        fun get(i: Int, default: Int): Int = array.getOrElse(i) { default }

        fun size(): Int = array.size
    }
}
