/*
 * Flags a document whose content contains a fixed marker string, ignoring case.
 */
package com.garvivel.analysis

object PornPrecheck {
    @JvmStatic
    fun matches(doc: Document): Boolean = doc.content().contains("RTA-5042-1996-1400-1577-RTA", ignoreCase = true)
}
