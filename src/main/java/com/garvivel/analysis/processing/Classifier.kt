package com.garvivel.analysis.processing

import com.garvivel.analysis.Category
import com.garvivel.analysis.CategorySet
import com.garvivel.analysis.dictionary.DictionaryLoader
import com.garvivel.analysis.dictionary.WordStats
import com.garvivel.settings.LanguageResult

object Classifier {
    private const val THRESHOLD = 0.2f

    /**
     * The group name of a word in a language: its entry, or the entry of its rule's base word,
     * and when neither belongs to the language, the first matching pattern.
     */
    internal fun recogniser(lang: Int, dictionary: DictionaryLoader): (String) -> String? {
        val entries = dictionary.entryMap.orEmpty()
        val rules = dictionary.getLanguageRules(lang)
        val patterns = dictionary.getLanguagePatterns(lang)
        return { word ->
            listOfNotNull(word, rules?.get(word)?.base).mapNotNull { entries[it] }
                    .firstOrNull { lang in it.languages }?.group ?: patterns?.match(word)
        }
    }

    @JvmStatic
    fun collectWords(keywords: WordContainer, lang: LanguageResult, dictionary: DictionaryLoader): WordStats {
        val weights = Array(Category.values().size) { FloatArray(dictionary.languageCount) }
        val primary = lang.primary ?: return WordStats(0, 0, weights)
        val groupOf = recogniser(primary.language, dictionary)
        val groups = dictionary.groupMap.orEmpty()
        var words = 0
        var unique = 0
        for ((word, count) in keywords.counts) {
            val group = groups[groupOf(word) ?: continue] ?: continue
            words += count
            unique++
            for (c in weights.indices) for (l in weights[c].indices) weights[c][l] += group.stats.weights[c][l] * count
        }
        return WordStats(words, unique, weights)
    }

    /**
     * A category is found when its weight per recognised occurrence, in the primary language's
     * column, reaches THRESHOLD.
     */
    @JvmStatic
    fun classify(words: WordStats, coverage: Float, pictures: PictureInfo, lang: LanguageResult): CategorySet {
        val primary = lang.primary ?: return CategorySet()
        val found = Category.values().filter { words.weights[it.ordinal][primary.language] / words.wordCount >= THRESHOLD }
        return CategorySet(*found.toTypedArray())
    }
}
