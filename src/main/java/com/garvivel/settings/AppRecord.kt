/*
 * Looks up the primary and secondary settings profiles, plus application and locale entries by
 * name. Unknown names give null.
 */
package com.garvivel.settings

class AppRecord(private val primary: Settings?,
                private val secondary: Settings?,
                private val apps: Map<String, AppRef>,
                private val locales: Map<String, LocaleInfo>) {
    fun primaryProfile(): Settings? = primary

    fun secondaryProfile(): Settings? = secondary

    fun identity(name: String): AppRef? = apps[name]

    fun locale(name: String): LocaleInfo? = locales[name]
}
