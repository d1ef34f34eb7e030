package com.zalleto.karuta.playback.sdk

/**
 * Level stored with a debug log row; declared from the least to the most severe, so a level
 * above VERBOSE compares greater.
 */
enum class DebugLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    ASSERT
}
