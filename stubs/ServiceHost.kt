// Stand-in for the Windows service manager (procrun), which cannot run here: it starts the service
// and, when the process is asked to stop (SIGTERM, Ctrl+C), stops it from the same JVM.
package stubs

import entrypoint.ServiceLauncher
import sun.misc.Signal

fun main() {
    for (name in listOf("TERM", "INT")) Signal.handle(Signal(name)) { ServiceLauncher.windowsService(arrayOf("stop")) }
    ServiceLauncher.windowsService(arrayOf())
}
