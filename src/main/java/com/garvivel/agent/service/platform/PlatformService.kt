/*
 * Brings the native platform layer up and down. start loads the native library, then creates the
 * event thread and the proxy manager. shutdown resets the proxy config named PROXY_CONFIG, then
 * stops the event thread.
 */
package com.garvivel.agent.service.platform

import jni.com.garvivel.desktop.windows.SystemEventThread
import jni.com.garvivel.desktop.windows.SystemProxyManager

object PlatformService {
    const val PROXY_CONFIG = "familyagent.cfg"

    private var events: SystemEventThread? = null
    private var proxy: SystemProxyManager? = null

    @JvmStatic
    fun start() {
        System.loadLibrary("winplatform")
        events = SystemEventThread()
        proxy = SystemProxyManager()
    }

    @JvmStatic
    fun shutdown() {
        // The safe calls make shutdown do nothing when start never ran.
        proxy?.resetProxy(PROXY_CONFIG)
        events?.shutdown()
    }
}
