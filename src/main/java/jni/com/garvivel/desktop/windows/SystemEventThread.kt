/*
 * Links ServiceBase to a native event thread. Constructing an instance starts the native side with
 * the path of familyagent.exe beside this code's location and keeps the returned handle. shutdown
 * and terminateSession pass that handle back to native calls.
 */
package jni.com.garvivel.desktop.windows

import com.garvivel.agent.service.AppLog
import com.garvivel.session.platform.ServiceBase
import java.io.IOException
import java.net.URISyntaxException
import java.nio.file.Paths

class SystemEventThread : ServiceBase() {

    /**
     * The handle is obtained once, during construction, and every later native call on this
     * instance reuses it.
     */
    private val handle = start(agentPath())

    fun shutdown() = stop(handle)

    override fun terminateSession(identifier: String, user: String) {
        terminate(handle, identifier, user)
    }

    private external fun start(agentPath: String?): Long
    private external fun stop(handle: Long)
    private external fun terminate(handle: Long, identifier: String, user: String)

    companion object {

        // Resolves the code source location to a real path and takes its parent directory, so a
        // jar at C:\app\lib\a.jar yields C:\app\lib\familyagent.exe. It logs and returns null when
        // the location is missing, is not a valid URI, or cannot be resolved; start then receives
        // null.
        private fun agentPath(): String? {
            val location = SystemEventThread::class.java.protectionDomain.codeSource.location
            if (location != null) {
                try {
                    val path = Paths.get(location.toURI()).toRealPath().parent.resolve("familyagent.exe").toString()
                    AppLog.logger.info("Agent path: {}", path)
                    return path
                } catch (e: URISyntaxException) {
                    AppLog.logger.warn("agent path not found", e)
                } catch (e: IOException) {
                    AppLog.logger.warn("agent path not found", e)
                }
            } else {
                AppLog.logger.warn("agent path not found (failed to resolved self path)")
            }
            return null
        }
    }
}
