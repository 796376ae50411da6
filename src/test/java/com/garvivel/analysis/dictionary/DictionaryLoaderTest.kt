/*
 * Checks DictionaryLoader against the shipped dictionary directory and against a temporary
 * directory that gains one file at a time. It also checks that cancelling ends the loader threads
 * and how WordStats prints its rows.
 */
package com.garvivel.analysis.dictionary

import com.garvivel.analysis.Category
import org.junit.Assert.*
import org.junit.Test
import java.io.File
import java.nio.file.Files

class DictionaryLoaderTest {
    private val model = WordStats.createModel("test")

    @Test
    fun loadsTheShippedDictionary() {
        val loader = DictionaryLoader()
        // Before load, toString reports 0/0 languages.
        assertTrue(loader.toString().contains("0/0 languages"))
        loader.load(File("dictionary"), model)
        assertEquals(2, loader.languageCount)
        assertEquals("gambling", loader.entryMap!!["casino"]!!.group)
        // Group weights are indexed [category][language]; Gambling in language 1 is 1.
        assertEquals(1f, loader.groupMap!!["gambling"]!!.stats.weights[Category.Gambling.ordinal][1])
        assertEquals("casino", loader.getLanguageRules(0)!!["casinos"]!!.base)
        assertEquals("gambling", loader.getLanguagePatterns(0)!!.match("onlinecasino"))
        // Patterns for language 1 are null, not an empty Patterns.
        assertNull(loader.getLanguagePatterns(1))
        assertEquals(Category.Hate, loader.wordFilter!!["swastika"])
        assertTrue(loader.toString().contains("2/2 languages"))
    }

    @Test
    fun missingFilesFailOrLeaveTheGettersEmpty() {
        val dir = Files.createTempDirectory("dictionary").toFile()
        fun loaded() = DictionaryLoader().apply { load(dir, model) }
        // Loading an empty directory throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { loaded() }
        File(dir, "data.def").writeText("languages=en,fr\n")
        // With only data.def present, entries stay null and languageCount is 0, even though two
        // codes are listed.
        loaded().let { assertNull(it.entryMap); assertEquals(0, it.languageCount) }
        File("dictionary/languages.def").copyTo(File(dir, "languages.def"))
        // Adding languages.def still leaves groups and rules null.
        loaded().let { assertNull(it.groupMap); assertNull(it.getLanguageRules(0)) }
        // Once analyse/en exists, language 0 gets rules, while language 1 and the word filter stay
        // null.
        File("dictionary/analyse/en").copyTo(File(dir, "analyse/en"))
        loaded().let {
            assertEquals("bet", it.getLanguageRules(0)!!["bets"]!!.base)
            assertNull(it.getLanguageRules(1))
            assertNull(it.wordFilter)
        }
    }

    @Test
    fun cancelledLoadEndsItsThread() {
        // Each anonymous subclass starts a load in its init and cancels it at once, twenty times
        // over.
        repeat(20) { object : DictionaryLoader() { init { load(File("dictionary"), model); cancelLoading() } } }
        Thread.sleep(500)
        // Loader threads are recognised by their load-library name prefix.
        assertFalse(Thread.getAllStackTraces().keys.any { it.name.startsWith("load-library") })
    }

    @Test
    fun wordStatsLabelsEachRowWithItsCategory() {
        val text = model(3, 2, arrayOf(floatArrayOf(0.5f, 1f), floatArrayOf(2f, 0f))).toString()
        // Rows print in Category order, so row 0 is labelled Porn and row 1 Gambling.
        assertTrue(text, text.contains("- Porn: 0.5, 1.0\n\t- Gambling: 2.0, 0.0"))
    }
}
