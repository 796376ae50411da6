/*
 * Builds WordStats from counts and weights; create does not use product.
 */
package com.garvivel.analysis.dictionary

class ProductModel(@JvmField val product: String) {
    fun create(words: Int, unique: Int, weights: Array<FloatArray>): WordStats = WordStats(words, unique, weights)
}
