/*
 * Declares the content categories, lookup by ordinal, and an immutable set of them.
 */
package com.garvivel.analysis

enum class Category {
    Porn, Gambling, Drugs, Violence, Hate;

    companion object {
        /**
         * Category[1] is Gambling; an index out of range gives null.
         */
        @JvmStatic
        operator fun get(i: Int): Category? = values().getOrNull(i)
    }
}

class CategorySet(vararg categories: Category) : Set<Category> by categories.toSet()
