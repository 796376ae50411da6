/*
 * Runs Analyzer.analyze end to end against the dictionary directory. It covers gambling pages in
 * two languages, script and tag stripping, the precheck, the rejection stages, the word-filter and
 * coverage paths, and the media-type checks. The dictionary is loaded once in the companion and
 * shared by every test.
 */
package com.garvivel.analysis

import com.garvivel.analysis.dictionary.DictionaryLoader
import com.garvivel.analysis.dictionary.WordStats
import com.garvivel.analysis.processing.CoverageCalculator
import com.garvivel.analysis.processing.DocumentParser
import com.garvivel.analysis.processing.LanguageDetector
import com.google.common.net.MediaType
import org.junit.Assert.*
import org.junit.Test
import java.io.File

class AnalyzerTest {
    /**
     * Uses a minimum coverage of 0.5 with Porn filtered by default; passing another set turns the
     * precheck off.
     */
    private fun analyze(page: String, filtered: Set<Category> = setOf(Category.Porn)) =
            Analyzer.analyze(Document(page), AnalysisContext(dictionary, filtered, 0.5f))

    /**
     * The cast makes a Rejection fail the test, and the reason shows which stage decided.
     */
    private fun verdict(page: String, reason: String) = (analyze(page) as AnalysisResult).also { assertEquals(reason, it.reason) }.value

    @Test
    fun classifiesGamblingPagesInTheirLanguage() {
        for ((page, language) in listOf("<p>We bet at the onlinecasino today, poker and roulette with the jackpot</p>" to 0,
                "Heute wetten wir in Kasinos auf Poker und Roulette" to 1)) {
            assertEquals(setOf(Category.Gambling), verdict(page, "analyze").categories)
            val keywords = DocumentParser.parse(page)!!.createWordContainer()
            val detected = LanguageDetector.detect(keywords, dictionary)
            assertEquals(language, detected.primary!!.language)
            // Every keyword is recognised in the detected language, so coverage is exactly 1.
            assertEquals(1f, CoverageCalculator.compute(keywords, detected, dictionary))
        }
    }

    @Test
    fun ordinaryPageHasNoCategoryOnceScriptsAndTagsAreDropped() {
        // Script blocks are removed before tags, so the gambling words inside the script never
        // become keywords.
        val page = "<script>bet = 'casino poker jackpot'</script><p>The sun is warm today and the wind is cold in the morning</p>"
        assertEquals(emptySet<Category>(), verdict(page, "analyze").categories)
    }

    @Test
    fun precheckRunsOnlyWhenPornIsFiltered() {
        val page = "<meta content=rta-5042-1996-1400-1577-rta> The sun is warm today and the wind is cold"
        // The marker matches whatever its case, the reason is USC, and the verdict carries no
        // language.
        assertEquals(setOf(Category.Porn), verdict(page, "USC").categories)
        assertNull(verdict(page, "USC").language)
        // With Porn not filtered, the precheck is skipped and the full analysis runs.
        assertEquals("analyze", analyze(page, emptySet()).reason)
    }

    @Test
    fun rejectsWhatCannotBeCategorised() {
        // Rejections come in stage order: a NUL character fails parsing, three words are too few,
        // and the remaining text has too few recognised words.
        val rejected = listOf("the sun\u0000 is warm today", "the warm sun", "the sun is the sun").map { (analyze(it) as Rejection).reason }
        assertEquals(listOf("document parsing failed", "not enough words in parsed document to analyze",
                "Not enough recognized words to categorize"), rejected)
    }

    @Test
    fun wordFilterAndCoverageWorkForUnknownLanguages() {
        val french = "le chat noir dort sur la chaise de la cuisine"
        // A word-filter hit decides the category even though no language is detected.
        assertEquals(setOf(Category.Porn), verdict("$french pornhub", "word-filter").categories)
        // Without a primary language, the verdict comes from the coverage stage.
        assertNull(verdict(french, "coverage").language!!.primary)
    }

    @Test
    fun adultMediaTypes() {
        val types = listOf("text/html; charset=utf-8", "text/plain", "application/xhtml+xml", "application/xml", "image/svg+xml", "image/png")
        // SVG is rejected despite its +xml subtype, PNG is rejected, and null is rejected.
        assertEquals(listOf(true, true, true, true, false, false), types.map { Analyzer.isAdultMediaType(MediaType.parse(it)) })
        assertFalse(Analyzer.isAdultMediaType(null))
    }

    companion object {
        /**
         * The relative path is resolved against the working directory.
         */
        val dictionary = DictionaryLoader().apply { load(File("dictionary"), WordStats.createModel("test")) }
    }
}
