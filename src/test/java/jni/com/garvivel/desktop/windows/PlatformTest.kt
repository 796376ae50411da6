/*
 * Tests the platform classes against files under PROGRAMDATA. It covers the Utils host and package
 * queries, the proxy manager writing, moving and deleting its files, and the event thread's
 * watcher file and terminated-session log.
 */
package jni.com.garvivel.desktop.windows

import com.garvivel.agent.apps.model.AppEntry
import com.garvivel.agent.service.platform.PlatformService
import org.junit.Assert.*
import org.junit.Test
import java.io.File

class PlatformTest {
    private val data = File(System.getenv("PROGRAMDATA")).apply { mkdirs() }

    init {
        // Loads the native library before any test builds a platform object.
        PlatformService.start()
    }

    @Test
    fun utilsReportsThisMachineAndItsPackages() {
        // The host name and identifier must match the machine files read here.
        assertEquals(File("/proc/sys/kernel/hostname").readText().trim(), Utils.getHostName())
        assertEquals(File("/etc/machine-id").readText().trim(), Utils.getHostIdentifier())
        assertEquals(data.path, Utils.getApplicationSupportDirectory())
        val packages = File(data, "packages")
        for (file in listOf("Game/game.exe", "Docs/readme.txt")) File(packages, file).apply { parentFile.mkdirs() }.writeText("")
        var found: Set<AppEntry>? = null
        Utils.queryInstalledPackages { found = it }
        // A package folder that holds an .exe gets containsExe 1, and the other folder gets 0.
        assertEquals(setOf(AppEntry("winpkg:Game", "Game", File(packages, "Game"), 1), AppEntry("winpkg:Docs", "Docs", File(packages, "Docs"), 0)), found)
    }

    @Test
    fun proxyManagerSetsAppliesAndResets() {
        val proxy = SystemProxyManager()
        proxy.setSystemProxy("proxy.local", 3128, "localhost", 1)
        // Proxy settings are written as host:port, exceptions and flags, one per line.
        assertEquals("proxy.local:3128\nlocalhost\n1\n", File(data, "system-proxy").readText())
        val files = listOf("cfg", "js").map { File.createTempFile("proxy", it).apply { writeText(it) } }
        proxy.applyProxyConfig(files[0].toPath(), files[1].toPath(), "test.cfg")
        val applied = listOf(File(data, "firefox/test.cfg"), File(data, "firefox/test.cfg.js"))
        assertEquals(listOf("cfg", "js"), applied.map { it.readText() })
        // Applying moves the sources: the temp files are gone, and their contents now sit under
        // the config name and the name plus .js.
        assertFalse(files.any { it.exists() })
        proxy.resetProxy("test.cfg")
        // Reset deletes both applied files.
        assertFalse(applied.any { it.exists() })
    }

    @Test
    fun eventThreadWatchesTerminatesAndShutsDown() {
        val watcher = File(data, "session-watcher")
        val events = SystemEventThread()
        // Constructing the event thread writes the watcher file.
        assertTrue(watcher.readText().endsWith("familyagent.exe\n"))
        events.terminateSession("session-7", "kid")
        assertTrue(File(data, "terminated-sessions").readLines().contains("session-7 kid"))
        events.shutdown()
        // Shutdown removes the watcher file.
        assertFalse(watcher.exists())
    }
}
