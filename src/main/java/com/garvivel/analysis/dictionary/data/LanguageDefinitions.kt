package com.garvivel.analysis.dictionary.data

import com.garvivel.analysis.dictionary.WordStats

class LanguageDefinitions(@JvmField val entries: Map<String, Entry>, @JvmField val groups: Map<String, Group>)

/** A word's group, and the indexes of the languages it belongs to. */
class Entry(@JvmField val group: String, @JvmField val languages: IntArray)

/** `stats.weights[category][language]` is the group's weight. */
class Group(@JvmField val stats: WordStats)

class Rule(@JvmField val base: String)
