/*
 * Entry point for running as a Windows service. With no argument or "start", it configures and
 * runs the Service until run returns, then shuts the platform down. Any other action sends
 * broadcast to the connected sessions of the running Service, then stops it.
 */
package entrypoint

import com.garvivel.agent.service.AppLog
import com.garvivel.agent.service.platform.PlatformService
import kotlinx.coroutines.runBlocking
import proguard.annotation.Keep
import proguard.annotation.KeepName

object ServiceLauncher {
    @Keep
    @KeepName
    @JvmStatic
    fun windowsService(args: Array<String>) {
        val action = if (args.isEmpty()) "start" else args[0]
        if (action == "start") {
            Service.instance().configure(false)

            AppLog.logger.info("Window Service: Start")
            Service.instance().run()
            PlatformService.shutdown()
            AppLog.logger.info("Window Service: Stopped")
        } else {
            AppLog.logger.info("Window Service: Stopping")
            val ctx = Service.instance().find()
            val clients = ctx?.sessions?.values?.toList()
            if (clients != null && clients.isNotEmpty()) {
                // runBlocking waits until broadcast completes, so clients are messaged before stop
                // is called.
                runBlocking { broadcast(clients) }
                AppLog.logger.debug("message broadcasted. Can shutdown now")
            }
            Service.instance().stop()
        }
    }
}
