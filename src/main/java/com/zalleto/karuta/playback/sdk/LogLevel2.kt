package com.zalleto.karuta.playback.sdk

/**
 * Level of a stored debug log row. The insertion adapter writes it by ordinal (INFO, DEBUG,
 * ERROR, VERBOSE, WARNING), so the order must stay.
 */
enum class LogLevel2 {
    INFO,
    DEBUG,
    ERROR,
    VERBOSE,
    WARNING,
}
