/*
 * Runs the agent's loopback socket server as a single instance. configure starts the platform
 * layer. run blocks while it accepts clients and registers each one under the session id it sends
 * first. stop closes the socket so that run returns. broadcast writes a stop line to each socket
 * on the IO dispatcher and then closes it.
 */
package entrypoint

import com.garvivel.agent.service.AppLog
import com.garvivel.agent.service.platform.PlatformService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

class Service private constructor() {
    class Context(@JvmField val server: ServerSocket) {
        @JvmField
        val sessions = ConcurrentHashMap<String, Socket>()
    }

    /**
     * Volatile, so that find on other threads sees the context run sets and later clears.
     */
    @Volatile
    private var context: Context? = null

    fun configure(interactive: Boolean) {
        PlatformService.start()
    }

    /** Listens on the loopback port of the `agent.port` setting until stop() closes it. */
    fun run() {
        val ctx = Context(ServerSocket(Integer.getInteger("agent.port", 47810), 50, InetAddress.getLoopbackAddress()))
        context = ctx
        AppLog.logger.info("Listening on port {}", ctx.server.localPort)
        try {
            while (true) {
                val client = ctx.server.accept()
                // The first line a client sends is its session id.
                thread(isDaemon = true) {
                    // If the client closes before sending a line, it is never registered. A
                    // repeated id replaces the earlier socket.
                    client.getInputStream().bufferedReader().readLine()?.let { ctx.sessions[it] = client }
                }
            }
        } catch (e: SocketException) {
            // Closing from stop makes accept throw, and run then ends quietly; any other socket
            // error propagates.
            if (!ctx.server.isClosed) throw e
        } finally {
            // Cleared on every exit path, so find returns null once run has ended.
            context = null
        }
    }

    fun find(): Context? = context

    fun stop() {
        context?.server?.close()
    }

    companion object {
        private val instance = Service()

        @JvmStatic
        fun instance(): Service = instance
    }
}

suspend fun broadcast(clients: List<Socket>) = withContext(Dispatchers.IO) {
    for (client in clients) client.use { it.getOutputStream().write("stop\n".toByteArray()) }
}
