package com.garvivel.analysis.processing

import com.garvivel.analysis.CategorySet
import com.garvivel.analysis.dictionary.DictionaryLoader

object WordFilter {
    /** The category of the first keyword found in the dictionary's word filter. */
    @JvmStatic
    fun match(keywords: WordContainer, dictionary: DictionaryLoader): CategorySet? {
        val filter = dictionary.wordFilter ?: return null
        return keywords.counts.keys.firstNotNullOfOrNull { filter[it] }?.let { CategorySet(it) }
    }
}
