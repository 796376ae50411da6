/*
 * Provides one logger for the whole service, named under the shared logging prefix.
 */
package com.garvivel.agent.service

import com.garvivel.common.util.Logging
import org.slf4j.Logger

object AppLog {
    @JvmField
    val logger: Logger = Logging.getLogger(Logging.PREFIX + "service")
}
