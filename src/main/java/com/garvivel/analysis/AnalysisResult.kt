/*
 * An Outcome carrying a Verdict; the secondary constructors build that Verdict from a CategorySet,
 * or from categories plus an optional LanguageResult.
 */
package com.garvivel.analysis

import com.garvivel.session.platform.Verdict
import com.garvivel.settings.LanguageResult

class AnalysisResult(reason: String, val value: Verdict) : Outcome(reason) {

    constructor(reason: String, classes: CategorySet) : this(reason, Verdict(classes))

    constructor(reason: String, language: LanguageResult?, vararg cats: Category) : this(reason, Verdict(CategorySet(*cats), language))
}
