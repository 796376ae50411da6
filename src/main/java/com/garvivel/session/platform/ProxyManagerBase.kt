/*
 * Abstract contract for setting a system proxy and for applying and resetting a named proxy
 * configuration.
 */
package com.garvivel.session.platform

import java.nio.file.Path

abstract class ProxyManagerBase {
    abstract fun setSystemProxy(host: String, port: Int, exceptions: String, flags: Int)

    abstract fun applyProxyConfig(cfg: Path, js: Path, cfgname: String)

    abstract fun resetProxy(cfgname: String)
}
