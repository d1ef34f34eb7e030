/*
 * Wraps a Long; equality and ordering follow its numeric value.
 */
package com.lanretix.smartpass.core.model

@JvmInline
value class WeeklyLawsonId(private val value: Long) : Comparable<WeeklyLawsonId> {
    override fun compareTo(other: WeeklyLawsonId): Int = value.compareTo(other.value)
}
