package com.garvivel.session.platform.patterns

/** Regular expressions, each mapped to a group name. */
class Patterns : LinkedHashMap<String, String>() {
    // Compiled on first use, once the map has been read.
    private val compiled by lazy { entries.map { Regex(it.key) to it.value } }

    fun match(word: String): String? = compiled.firstOrNull { it.first.matches(word) }?.second
}
