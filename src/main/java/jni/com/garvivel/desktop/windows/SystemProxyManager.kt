/*
 * Applies proxy settings on Windows through native calls. The system proxy is set directly, while
 * Firefox is configured by handing native code the absolute paths of a config file and a script
 * file, along with cfgname.
 */
package jni.com.garvivel.desktop.windows

import com.garvivel.agent.service.AppLog
import com.garvivel.session.platform.ProxyManagerBase
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

class SystemProxyManager : ProxyManagerBase() {

    override external fun setSystemProxy(host: String, port: Int, exceptions: String, flags: Int)

    override fun applyProxyConfig(cfg: Path, js: Path, cfgname: String) {
        setFirefoxProxy(cfg.toAbsolutePath().toString(), js.toAbsolutePath().toString(), cfgname)
        // Both files are deleted once the native call returns. If deleting cfg fails, js is left
        // in place and the failure is only logged.
        try {
            Files.delete(cfg)
            Files.delete(js)
        } catch (e: IOException) {
            AppLog.logger.warn("temporary files delete", e)
        }
    }

    override fun resetProxy(cfgname: String) {
        // Null paths with the same cfgname reset that Firefox configuration.
        setFirefoxProxy(null, null, cfgname)
    }

    private external fun setFirefoxProxy(cfgPath: String?, jsPath: String?, cfgname: String)
}
