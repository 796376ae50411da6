/*
 * Mutable holder for the loaded dictionary parts: the languages, their entries and groups, and the
 * word filter. Each part is null until its setter runs. Entries and groups are both read from the
 * single LanguageDefinitions object, so they change together when new definitions are set.
 */
package com.garvivel.analysis.dictionary

import com.garvivel.analysis.Category
import com.garvivel.analysis.dictionary.data.Entry
import com.garvivel.analysis.dictionary.data.Group
import com.garvivel.analysis.dictionary.data.LanguageDefinitions
import com.garvivel.session.platform.language.Language

class Library {
    private var languages: Array<Language>? = null
    private var definitions: LanguageDefinitions? = null
    private var wordFilter: Map<String, Category>? = null

    fun setLanguages(languages: Array<Language>) { this.languages = languages }

    fun languages(): Array<Language>? = languages

    fun setLanguageDefinitions(definitions: LanguageDefinitions) { this.definitions = definitions }

    /**
     * This is null until setLanguageDefinitions has been called, and the same applies to groups.
     */
    fun entries(): Map<String, Entry>? = definitions?.entries

    fun groups(): Map<String, Group>? = definitions?.groups

    fun setWordFilter(wordFilter: Map<String, Category>) { this.wordFilter = wordFilter }

    fun wordFilter(): Map<String, Category>? = wordFilter
}
