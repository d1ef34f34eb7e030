package com.zalleto.karuta.playback.sdk

/**
 * Declared from the least to the most severe, so levels compare by ordinal.
 */
enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    ASSERT
}
