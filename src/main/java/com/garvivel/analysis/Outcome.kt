/*
 * Analysis outcomes that carry a reason; a Rejection is one kind of outcome.
 */
package com.garvivel.analysis

open class Outcome(@JvmField val reason: String)

class Rejection(reason: String) : Outcome(reason)
