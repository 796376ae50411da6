/*
 * Loads dictionary data in two stages: load reads data.def on the calling thread to fill the
 * definitions map and the language array, then submits a LibraryLoadTask on a single worker thread
 * and keeps its Future in loading. Each library accessor waits on that Future through awaitLibrary
 * and gives null, or 0 for languageCount, when no load was started, it was cancelled or
 * interrupted, or it failed. The task calls back into getDefinition, so definitions must be set
 * before the task is submitted, as loadDefinitions does.
 */
package com.garvivel.analysis.dictionary

import com.google.common.util.concurrent.ThreadFactoryBuilder
import com.garvivel.analysis.Category
import com.garvivel.analysis.dictionary.data.DefinitionReader
import com.garvivel.analysis.dictionary.data.Entry
import com.garvivel.analysis.dictionary.data.Group
import com.garvivel.analysis.dictionary.data.Rule
import com.garvivel.common.util.Logging
import com.garvivel.session.platform.language.Language
import com.garvivel.session.platform.patterns.Patterns
import org.slf4j.Logger
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlin.jvm.JvmField

open class DictionaryLoader internal constructor()
{
    /**
     * Filled from data.def; the load task reads it through getDefinition to find the word-filter
     * file name.
     */
    private var definitions: Map<String, String>? = null

    /**
     * Null before load and again after cancelLoading.
     */
    private var loading: Future<Library>? = null

    /**
     * True once a load was submitted, even if it has not finished or has failed.
     */
    val isStarted: Boolean
        get() = loading != null

    /**
     * Blocks the caller until loading ends; an interrupt or a load failure ends in null, and a
     * failure is also logged.
     */
    private fun awaitLibrary(): Library? {
        val f = loading
        return try {
            if (f == null || f.isCancelled) return null
            f.get()
        } catch (ignored: InterruptedException) {
            null
        } catch (ex: ExecutionException) {
            logger.error("Library loading error", ex)
            null
        }
    }

    val entryMap: Map<String, Entry>?
        get() = awaitLibrary()?.entries()

    val groupMap: Map<String, Group>?
        get() = awaitLibrary()?.groups()

    val wordFilter: Map<String, Category>?
        get() = awaitLibrary()?.wordFilter()

    /**
     * Gives 0 when no library is available, so it cannot tell an empty language list from a failed
     * load.
     */
    val languageCount: Int
        get() = awaitLibrary()?.languages()?.size ?: 0

    /**
     * cancel(true) interrupts a running task, and clearing the Future makes isStarted false and
     * every accessor return null afterwards.
     */
    protected open fun cancelLoading(): Boolean {
        loading?.cancel(true)
        loading = null
        return true
    }

    /**
     * getOrNull turns an out-of-range index into null, e.g. index 3 with three languages.
     */
    private fun getLanguageAt(index: Int): Language? {
        val languages = awaitLibrary()?.languages() ?: return null
        return languages.getOrNull(index)
    }

    fun getLanguagePatterns(languageIndex: Int): Patterns? {
        val language = getLanguageAt(languageIndex) ?: return null
        return language.patterns()
    }

    fun getLanguageRules(languageIndex: Int): Map<String, Rule>? {
        val language = getLanguageAt(languageIndex) ?: return null
        return language.rules()
    }

    internal fun getDefinition(fileKey: String): String? {
        return definitions?.get(fileKey)
    }

    /**
     * The model callback is given to the Reader, which uses it to build WordStats from counts and
     * a weight matrix.
     */
    fun load(dir: File, model: (Int, Int, Array<FloatArray>) -> WordStats) {
        val reader = Reader(model)
        loadDefinitions(dir, reader)
    }

    /**
     * Throws IllegalArgumentException when data.def is missing from the directory.
     */
    protected open fun loadDefinitions(dataDir: File, reader: Reader) {
        val file = File(dataDir, "data.def")
        if (!file.exists()) {
            throw IllegalArgumentException("Data definition file not found in $dataDir")
        }

        reader.open(FileInputStream(file)).use { ins ->
            val loader = DefinitionReader()
            logger.trace("Loading Dictionary def")
            loader.read(ins)
            logger.trace("Dictionary def loaded")
            definitions = loader.definitions()
            val languages = loader.languages()
            // Not a daemon thread, so the JVM stays alive until loading ends. Shut down now,
            // so the thread ends even if the task is cancelled unrun.
            val executor = Executors.newSingleThreadExecutor(ThreadFactoryBuilder().setDaemon(false).setNameFormat("load-library-%d").build())
            loading = executor.submit(LibraryLoadTask(executor, languages, dataDir, reader, this))
            executor.shutdown()
        }
    }

    /**
     * Calls awaitLibrary only once the Future is done, so toString never blocks on an unfinished
     * load.
     */
    override fun toString(): String {
        var partLoaded = 0
        var partReg = 0
        val future = this.loading
        val library = if (future == null || !future.isDone) null else awaitLibrary()

        val languages = library?.languages()
        if (languages != null) {
            // partLoaded counts every language, so it ends equal to partReg, e.g. five languages
            // print "5/5 languages".
            for (lang in languages) {
                partLoaded++
            }
            partReg = languages.size
        }

        return "Dictionary Map {\n\t- $partLoaded/$partReg languages.\n}"
    }

    companion object {
        @JvmField
        val logger: Logger = Logging.getLogger(Logging.PREFIX + "engine.library")
    }
}
