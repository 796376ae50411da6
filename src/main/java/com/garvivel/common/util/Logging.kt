/*
 * Creates slf4j loggers by name; PREFIX is the shared root for logger names.
 */
package com.garvivel.common.util

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Logging {
    const val PREFIX = "com.garvivel."

    @JvmStatic
    fun getLogger(name: String): Logger = LoggerFactory.getLogger(name)
}
