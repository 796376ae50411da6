package com.garvivel.session.platform.patterns

/** Regular expressions, each mapped to a group name. */
class Patterns : LinkedHashMap<String, String>() {
    fun match(word: String): String? = entries.firstOrNull { Regex(it.key).matches(word) }?.value
}
