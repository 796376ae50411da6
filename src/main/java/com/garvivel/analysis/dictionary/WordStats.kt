/*
 * Holds word counts and a weight matrix with one row per category. toString prints one line for
 * each row and uses the row index to look up the Category name, and createModel returns a factory
 * lambda that hands every call to one ProductModel.
 */
package com.garvivel.analysis.dictionary

import com.garvivel.analysis.Category
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

open class WordStats internal constructor(
        @JvmField val wordCount: Int,
        @JvmField val uniqueWordCount: Int,
        @JvmField val weights: Array<FloatArray>)
{
    override fun toString(): String {
        return buildString {
            append("\t- Words: ").append(wordCount)
            append("\n\t- Unique Words: ").append(uniqueWordCount)
            for (i in weights.indices) {
                val row = weights[i]
                // Category[i]!! throws if a row index has no Category; a row [0.5, 1.0] prints as
                // "0.5, 1.0".
                append("\n\t- ").append(Category[i]!!.name).append(": ")
                for (k in row.indices) {
                    if (k > 0) {
                        append(", ")
                    }
                    append(row[k])
                }
            }
            append('\n')
        }
    }

    companion object {
        @JvmStatic
        fun createModel(product: String): (Int, Int, Array<FloatArray>) -> WordStats {
            // Built once, so every call of the returned lambda shares this ProductModel.
            val model = ProductModel(product)
            return { words, uniqueWords, weights -> model.create(words, uniqueWords, weights) }
        }
    }
}
