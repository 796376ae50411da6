/*
 * Counts, for each dictionary language, the keyword occurrences whose entry lists that language.
 * It then ranks the languages by that count and returns the top two as profiles.
 */
package com.garvivel.analysis.processing

import com.garvivel.analysis.dictionary.DictionaryLoader
import com.garvivel.analysis.language.Profile
import com.garvivel.settings.LanguageResult

object LanguageDetector {
    /** The two languages with the most keyword occurrences among their entries. */
    @JvmStatic
    fun detect(keywords: WordContainer, dictionary: DictionaryLoader): LanguageResult {
        val entries = dictionary.entryMap.orEmpty()
        val found = IntArray(dictionary.languageCount)
        for ((word, count) in keywords.counts) {
            // A word listed under several languages adds its count to each of them, so the scores
            // can sum to more than 1.
            entries[word]?.languages?.forEach { found[it] += count }
        }
        val total = keywords.wordCount().toFloat()
        // Languages with no hits are dropped, so primary and secondary can be null. The sort is
        // stable, so ties keep the lower index first. Example: found [3, 1] over 4 occurrences
        // gives Profile(0, 0.75) and then Profile(1, 0.25).
        val best = found.indices.filter { found[it] > 0 }.sortedByDescending { found[it] }
                .map { Profile(it, found[it] / total) }
        return LanguageResult(best.getOrNull(0), best.getOrNull(1))
    }
}
