/*
 * Names the DASH and HLS streaming protocols by lowercase value.
 */
package com.obbedex.bvott.playback.core.media

enum class ABSProtocol(val value: String) {

    DASH("dash"),
    HLS("hls");

    companion object {
        @JvmStatic
        fun parserFromValue(value: String): ABSProtocol? {
            ABSProtocol.values().forEach {
                if (it.value == value) return it
            }
            return null
        }
    }
}
