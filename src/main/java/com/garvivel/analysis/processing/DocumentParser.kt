package com.garvivel.analysis.processing

private val letters = Regex("\\p{L}+")

object DocumentParser {
    private val blocks = Regex("(?is)<(script|style)\\b.*?</\\1\\s*>")
    private val images = Regex("(?i)<img\\b")
    private val tags = Regex("<[^>]*>")

    /** Null when the content is not text (holds a NUL character). */
    @JvmStatic
    fun parse(content: String): ParsedDocument? {
        if ('\u0000' in content) return null
        val body = content.replace(blocks, " ")
        return ParsedDocument(body.replace(tags, " "), images.findAll(body).count())
    }
}

class ParsedDocument(private var text: String?, @JvmField val pics: Int) {
    fun createWordContainer(): WordContainer {
        val counts = LinkedHashMap<String, Int>()
        letters.findAll(text ?: "").forEach { counts.merge(it.value.lowercase(), 1, Int::plus) }
        return WordContainer(counts)
    }

    fun clearText() {
        text = null
    }
}

/** Occurrences per word, in the order the words first appear. */
class WordContainer(@JvmField val counts: Map<String, Int>) {
    fun wordCount(): Int = counts.values.sum()
}
