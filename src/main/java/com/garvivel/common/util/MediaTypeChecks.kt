/*
 * Checks Guava media types against HTML, plain text, XHTML and XML, ignoring parameters such as
 * charset.
 */
package com.garvivel.common.util

import com.google.common.net.MediaType

object MediaTypeChecks {
    /**
     * Both sides drop their parameters, so text/html without a charset still matches HTML_UTF_8.
     */
    private fun matches(type: MediaType, range: MediaType) = type.withoutParameters().`is`(range.withoutParameters())

    @JvmStatic
    fun isHtml(type: MediaType): Boolean = matches(type, MediaType.HTML_UTF_8)

    @JvmStatic
    fun isText(type: MediaType): Boolean = matches(type, MediaType.PLAIN_TEXT_UTF_8)

    @JvmStatic
    fun isXhtml(type: MediaType): Boolean = matches(type, MediaType.XHTML_UTF_8)

    /** Also takes `+xml` subtypes. */
    @JvmStatic
    fun isXml(type: MediaType): Boolean = matches(type, MediaType.APPLICATION_XML_UTF_8) || type.subtype().endsWith("+xml")
}

/**
 * This is image/svg+xml with no parameters; its +xml subtype means isXml accepts it.
 */
object KnownMediaTypes {
    @JvmField
    val XML_EXCLUDED: MediaType = MediaType.SVG_UTF_8.withoutParameters()
}
