/*
 * Wraps the raw content of one page so it can be analysed.
 */
package com.garvivel.analysis

class Document(private val content: String) {
    fun content(): String = content
}
