package com.garvivel.analysis

import com.google.common.net.MediaType
import com.garvivel.analysis.processing.Classifier
import com.garvivel.analysis.processing.CoverageCalculator
import com.garvivel.analysis.processing.DocumentParser
import com.garvivel.analysis.processing.LanguageDetector
import com.garvivel.analysis.processing.PictureInfo
import com.garvivel.analysis.processing.WordFilter
import com.garvivel.common.util.KnownMediaTypes
import com.garvivel.common.util.MediaTypeChecks
import kotlin.jvm.JvmStatic

object Analyzer {

    /**
     * Runs the analysis on the document parse result.
     *
     * @param doc The document to analyze.
     * @param ctx The analysis context.
     * @return The analysis outcome indicating the action that needs to be taken.
     * @throws NullPointerException if the document or context is null.
     */
    @JvmStatic
    fun analyze(doc: Document, ctx: AnalysisContext): Outcome {
        // Runs before any parsing, and only when porn is filtered, so a precheck hit skips the
        // costly steps and reports no language.
        if (ctx.isFiltered(Category.Porn) && PornPrecheck.matches(doc)) {
            return AnalysisResult("USC", null, Category.Porn)
        }

        // A document that cannot be parsed ends as a Rejection, not as a verdict.
        val parsed = DocumentParser.parse(doc.content()) ?: return Rejection("document parsing failed")
        val keywords = parsed.createWordContainer()
        parsed.clearText()

        val pictures = PictureInfo(parsed.pics)
        val wordCount = keywords.wordCount()

        // A document needs at least 4 keywords in order to be analyzed.
        if (wordCount < 4) {
            return Rejection("not enough words in parsed document to analyze")
        }

        // The word filter runs before language detection, so a match yields a verdict even for a
        // language the dictionary does not cover.
        val filterMatch = WordFilter.match(keywords, ctx.dictionary())
        if (filterMatch != null) {
            // We found something crappy, let's stop right away, it's not worth it!
            return AnalysisResult("word-filter", filterMatch)
        }

        val langResult = LanguageDetector.detect(keywords, ctx.dictionary())
        val coverage = CoverageCalculator.compute(keywords, langResult, ctx.dictionary())
        if (!ctx.isCovered(coverage)) {
            // cannot parse this document, it's in a language we don't understand
            return AnalysisResult("coverage", langResult)
        }

        val words = Classifier.collectWords(keywords, langResult, ctx.dictionary())
        val uniqueWords = words.uniqueWordCount
        // This counts unique recognized words, not all keywords: a document with 10 keywords but
        // only 3 distinct recognized ones is still rejected here.
        if (uniqueWords < 4) {
            // Not enough unique recognized words to categorize.
            return Rejection("Not enough recognized words to categorize")
        }

        val classes = Classifier.classify(words, coverage, pictures, langResult)
        return AnalysisResult("analyze", classes)
    }

    @JvmStatic
    fun isAdultMediaType(type: MediaType?): Boolean {
        if (type == null) return false

        if (MediaTypeChecks.isHtml(type)) return true
        if (MediaTypeChecks.isText(type) || MediaTypeChecks.isXhtml(type)) return true
        if (MediaTypeChecks.isXml(type) && !type.`is`(KnownMediaTypes.XML_EXCLUDED)) return true

        return false
    }
}
