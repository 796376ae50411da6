package com.garvivel.analysis.language

/** A language index of the dictionary, and its share of the keyword occurrences. */
data class Profile(@JvmField val language: Int, @JvmField val score: Float)
