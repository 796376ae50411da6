package com.garvivel.analysis.dictionary.data

import com.garvivel.session.platform.language.Language
import java.io.InputStream
import java.util.Properties

/** Reads data.def: Java properties, with `languages` listing the language codes in index order. */
class DefinitionReader {
    private val properties = Properties()

    fun read(ins: InputStream) = properties.load(ins)

    fun definitions(): Map<String, String> = properties.stringPropertyNames().associateWith { properties.getProperty(it) }

    fun languages(): Array<Language> =
            properties.getProperty("languages", "").split(',').filter { it.isNotBlank() }.map { Language(it.trim()) }.toTypedArray()
}
