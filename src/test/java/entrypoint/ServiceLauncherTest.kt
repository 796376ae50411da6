/*
 * Runs the service entry point on its own thread and connects two clients that each send a session
 * id. It then issues the stop command and checks that each client receives a stop line, the
 * service thread ends, find returns null, and the platform files are gone.
 */
package entrypoint

import com.garvivel.agent.service.platform.PlatformService
import org.junit.Assert.*
import org.junit.Test
import java.io.File
import java.net.InetAddress
import java.net.Socket
import kotlin.concurrent.thread

class ServiceLauncherTest {
    private fun waitFor(done: () -> Boolean) {
        // Polls every 20 ms for up to 10 seconds; on timeout it returns quietly and leaves the
        // failure to the asserts.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun startsServesSessionsAndStopsWithABroadcast() {
        val data = File(System.getenv("PROGRAMDATA"))
        // Creates the proxy config file that shutdown must remove, as the final assertion checks.
        val config = File(data, "firefox/" + PlatformService.PROXY_CONFIG).apply { parentFile.mkdirs(); writeText("cfg") }
        val service = thread { ServiceLauncher.windowsService(arrayOf()) }
        waitFor { Service.instance().find() != null }
        val ctx = Service.instance().find()!!
        val clients = listOf("session-1", "session-2").map { id ->
            Socket(InetAddress.getLoopbackAddress(), ctx.server.localPort).apply { getOutputStream().write("$id\n".toByteArray()) }
        }
        waitFor { ctx.sessions.size == 2 }
        assertEquals(setOf("session-1", "session-2"), ctx.sessions.keys)

        // A second call with the stop argument runs the shutdown from the test thread while the
        // service thread is still blocked in run.
        ServiceLauncher.windowsService(arrayOf("stop"))
        for (client in clients) assertEquals("stop", client.getInputStream().bufferedReader().readLine())
        service.join(10_000)
        assertFalse(service.isAlive)
        assertNull(Service.instance().find())
        assertFalse(config.exists() || File(data, "session-watcher").exists())
    }
}
