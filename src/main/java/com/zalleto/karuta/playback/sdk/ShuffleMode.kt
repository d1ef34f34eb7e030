/*
 * Shuffle setting with a single value, so every instance is Standard.
 */
package com.zalleto.karuta.playback.sdk

enum class ShuffleMode {
    Standard
}
