/*
 * Days of the week, Monday first; Weekday ordinals index the quota arrays.
 */
package com.garvivel.common.time

enum class Weekday { Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday }
