/*
 * Wraps an Int so it is typed apart from plain Ints.
 */
package com.lanretix.smartpass.core.model

@JvmInline
value class HomeAnshinDataId(
    val value: Int,
)
