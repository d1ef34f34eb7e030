/*
 * Enumerates media source kinds, each paired with a string value.
 */
package com.obbedex.bvott.playback.core.setting

enum class MediaSourceType(
    val value: String
) {
    SUBTITLE(
        value = "SUBTITLE"
    ),
    DUBBED(
        value = "DUBBED"
    ),
    UNKNOWN(
        value = ""
    );

    companion object
}
