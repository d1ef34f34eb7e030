/*
 * Options for building an error UI; two configs are equal exactly when their showBackButton flags
 * match.
 */
package com.obbedex.bvott.playback.ui.mobile.error

class ErrorUIConfig(
    val showBackButton: Boolean = true,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorUIConfig) return false
        return showBackButton == other.showBackButton
    }

    override fun hashCode(): Int {
        // Hash follows the only field equals compares, so equal configs hash alike: true gives 1,
        // false gives 0.
        return if (showBackButton) 1 else 0
    }

    override fun toString(): String {
        return "ErrorUIConfig(showBackButton=$showBackButton)"
    }
}
