/*
 * A Callable, run on the loader's executor, that builds a Library. It stores the language array,
 * reads languages.def, then reads each language's optional rules from analyse and patterns from
 * postanalyse, and last the optional word-filter file named by the loader's "word-filter"
 * definition. A missing languages.def or analyse directory throws IOException, which
 * DictionaryLoader receives wrapped in an ExecutionException and logs.
 */
package com.garvivel.analysis.dictionary

import com.garvivel.session.platform.language.Language
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService

class LibraryLoadTask internal constructor(private val executor: ExecutorService,
                                           private val languages: Array<Language>,
                                           private val root: File,
                                           private val reader: Reader,
                                           private val loader: DictionaryLoader):
        Callable<Library> {

    /**
     * Shutting down in finally lets the worker thread end even when loading throws; a second
     * shutdown after the loader's own call has no effect.
     */
    override fun call(): Library {
        try {
            return loadLibrary()
        } finally {
            executor.shutdown()
        }
    }

    private fun loadLibrary(): Library {
        val lib = Library()

        lib.setLanguages(languages)

        val langFile = File(root, "languages.def")
        if (!langFile.exists()) {
            throw IOException("Language definition file not found in " + root)
        }
        FileInputStream(langFile).use { ins -> lib.setLanguageDefinitions(reader.readObject(ins)) }

        val analyzeDir = File(root, "analyse")
        val postAnalyzeDir = File(root, "postanalyse")
        if (!analyzeDir.isDirectory) {
            throw IOException("Cannot find valid analyze directory in : $root")
        }

        // Walks the array read back from lib; the !! throws if the library returns null.
        for (lang in lib.languages()!!) {
            val id = lang.code()

            // Files are named by the language code, e.g. analyse/<code>; a language with no file
            // is left without rules.
            val analyze = File(analyzeDir, id)
            if (analyze.exists()) FileInputStream(analyze).use { ins -> lang.setRules(reader.readObject(ins)) }

            // The postanalyse directory is never checked, so if it is absent every exists check
            // fails and no patterns are set.
            val postAnalyze = File(postAnalyzeDir, id)
            if (postAnalyze.exists())
                FileInputStream(postAnalyze).use { ins -> lang.setPatterns(reader.readObject(ins)) }
        }

        // Null when data.def has no "word-filter" entry, and then no word filter is loaded.
        val wordFilterFileName = loader.getDefinition("word-filter")
        val wordFilterFile = if (wordFilterFileName != null) File(root, wordFilterFileName) else null

        if (wordFilterFile != null && wordFilterFile.exists()) {
            FileInputStream(wordFilterFile).use { ins -> lib.setWordFilter(reader.readObject(ins)) }
        }

        DictionaryLoader.logger.debug("Dictionary loaded")
        return lib
    }
}
