/*
 * Holds the settings for one analysis: the dictionary, the categories to filter, and the minimum
 * coverage.
 */
package com.garvivel.analysis

import com.garvivel.analysis.dictionary.DictionaryLoader

class AnalysisContext(private val dictionary: DictionaryLoader,
                      private val filtered: Set<Category>,
                      private val minCoverage: Float) {
    fun isFiltered(c: Category): Boolean = c in filtered

    /**
     * The bound is inclusive, so coverage 0.5 passes a minimum of 0.5.
     */
    fun isCovered(coverage: Float): Boolean = coverage >= minCoverage

    fun dictionary(): DictionaryLoader = dictionary
}
