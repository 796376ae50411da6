/*
 * One dictionary language, identified by its code. Its rules and patterns are attached after
 * construction and stay null until they are set.
 */
package com.garvivel.session.platform.language

import com.garvivel.analysis.dictionary.data.Rule
import com.garvivel.session.platform.patterns.Patterns

class Language(private val code: String) {
    /**
     * Maps a word form to a Rule naming its base word, for example casinos to casino.
     */
    private var rules: Map<String, Rule>? = null
    private var patterns: Patterns? = null

    fun code(): String = code

    fun rules(): Map<String, Rule>? = rules

    fun setRules(rules: Map<String, Rule>) { this.rules = rules }

    fun patterns(): Patterns? = patterns

    fun setPatterns(patterns: Patterns) { this.patterns = patterns }
}
