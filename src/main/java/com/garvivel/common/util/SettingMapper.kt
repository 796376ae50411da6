package com.garvivel.common.util

import kotlin.reflect.KClass

object SettingMapper {
    /** The value as `cls`, or null when it is of another class. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> map(cls: KClass<T>, value: Any?): T? = if (cls.isInstance(value)) value as T else null
}
