/*
 * Directions in which a speech bubble's tail can point.
 */
package com.lanretix.smartpass.abtesting.ui

enum class SpeechBubbleTailDirection {
    Down,
    TopLeftToBottomRight,
    TopRightToBottomLeft,
}
