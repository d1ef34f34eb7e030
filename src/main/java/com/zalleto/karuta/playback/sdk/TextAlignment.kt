package com.zalleto.karuta.playback.sdk

/**
 * Alignment of a popup card's message.
 */
enum class TextAlignment {
    Start,
    Center,
    End,
}
