/*
 * Computes coverage with Classifier's recogniser, so coverage and classification agree on which
 * words count as recognised.
 */
package com.garvivel.analysis.processing

import com.garvivel.analysis.dictionary.DictionaryLoader
import com.garvivel.settings.LanguageResult

object CoverageCalculator {
    /** The share of keyword occurrences recognised in the primary language; 0 without one. */
    @JvmStatic
    fun compute(keywords: WordContainer, lang: LanguageResult, dictionary: DictionaryLoader): Float {
        val primary = lang.primary ?: return 0f
        val groupOf = Classifier.recogniser(primary.language, dictionary)
        // Sums occurrences, not distinct words. Example: with counts {bet:2, sun:1, poker:1},
        // where bet and poker are recognised, the result is 3 / 4 = 0.75.
        val recognised = keywords.counts.entries.sumOf { (word, count) -> if (groupOf(word) != null) count else 0 }
        return recognised / keywords.wordCount().toFloat()
    }
}
