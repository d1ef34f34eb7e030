/*
 * Repeat setting with two values, RepeatOne and RepeatAll, in that order.
 */
package com.zalleto.karuta.playback.sdk

enum class RepeatMode {
    RepeatOne,
    RepeatAll
}
