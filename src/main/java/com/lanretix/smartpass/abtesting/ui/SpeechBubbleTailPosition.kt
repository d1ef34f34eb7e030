/*
 * Where the tail sits along the bubble: center, left or right.
 */
package com.lanretix.smartpass.abtesting.ui

enum class SpeechBubbleTailPosition {
    Center,
    Left,
    Right,
}
