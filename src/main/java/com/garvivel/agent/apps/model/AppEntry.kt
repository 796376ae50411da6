/*
 * Value record of one installed package; equality compares all four fields.
 */
package com.garvivel.agent.apps.model

import java.io.File

data class AppEntry(val family: String, val name: String, val location: File?, val containsExe: Int)
