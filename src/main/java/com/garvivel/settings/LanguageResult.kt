/*
 * Pairs a primary and a fallback Profile, and resolves a RulePath on an AppRecord into a setting
 * of the requested class by choosing the source object from the path's type.
 */
package com.garvivel.settings

import com.garvivel.analysis.language.Profile
import com.garvivel.common.util.SettingMapper
import java.util.Locale
import kotlin.reflect.KClass

class LanguageResult(@JvmField val primary: Profile?, @JvmField val fallback: Profile?) {

    override fun toString(): String = "LanguageResult information:\n\t- $primary\n\t- $fallback"

    companion object {
        @JvmStatic
        fun <T : Setting> AppRecord.resolve(path: RulePath, create: Boolean, cls: KClass<T>): T? = when (path.type()) {
            RuleType.Primary -> SettingMapper.map(cls, primaryProfile())
            RuleType.Secondary -> SettingMapper.map(cls, secondaryProfile())
            // For Application and PhoneNumber paths, a missing entry is replaced by a new one
            // named after the path only when create is true; otherwise SettingMapper receives
            // null.
            RuleType.Application -> SettingMapper.map(cls, identity(path.name()) ?: if (create) AppRef(path.name()) else null)
            // A new LocaleInfo takes its country from the JVM's default locale.
            RuleType.PhoneNumber -> SettingMapper.map(cls, locale(path.name()) ?: if (create) LocaleInfo(path.name(), Locale.getDefault().country) else null)
        }
    }
}
