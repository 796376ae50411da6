/*
 * An analysis verdict: the matched categories and, optionally, the detected languages.
 */
package com.garvivel.session.platform

import com.garvivel.analysis.CategorySet
import com.garvivel.settings.LanguageResult

class Verdict(@JvmField val categories: CategorySet, @JvmField val language: LanguageResult? = null)
