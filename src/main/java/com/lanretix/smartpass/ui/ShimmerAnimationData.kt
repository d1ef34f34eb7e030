/*
 * Wraps one Float offset, dx, in a data class private to this file.
 */
package com.lanretix.smartpass.ui

private data class ShimmerAnimationData(
    val dx: Float,
)
