/*
 * Abstract hook that ends a session, given its identifier and user.
 */
package com.garvivel.session.platform

abstract class ServiceBase {
    abstract fun terminateSession(identifier: String, user: String)
}
