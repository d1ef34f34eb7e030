package com.lanretix.smartpass.core.model

/**
 * Each entry's value equals its ordinal, running from 0 through 5.
 */
enum class PushType(val value: Int) {
    UNDEFINED(0),
    POP_INFO(1),
    REPRO(2),
    NAVITIME(3),
    WEATHER(4),
    MARKETING_CLOUD(5);

    companion object
}
