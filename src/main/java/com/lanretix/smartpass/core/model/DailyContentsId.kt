/*
 * Wraps a string id; constructing one with an empty string throws IllegalArgumentException.
 */
package com.lanretix.smartpass.core.model

@JvmInline
value class DailyContentsId(val value: String) {
    init {
        require(value.isNotEmpty())
    }
}
