/*
 * A marker interface shared by settings maps, app references and locale info.
 */
package com.garvivel.settings

interface Setting

class Settings(private val map: Map<String, Any?>) : Setting {
    /**
     * An absent name and a name mapped to null both give null.
     */
    operator fun get(name: String): Any? = map[name]
}

class AppRef(@JvmField val name: String) : Setting

class LocaleInfo(@JvmField val name: String, @JvmField val country: String) : Setting
