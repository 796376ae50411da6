/*
 * Addresses one rule by its kind and name, for example Application "browser".
 */
package com.garvivel.settings

enum class RuleType { Primary, Secondary, Application, PhoneNumber }

class RulePath(private val type: RuleType, private val name: String) {
    fun type(): RuleType = type

    fun name(): String = name
}
