/*
 * Turns an &-separated string of key=value pairs back into a map, reversing the joined form.
 */
package com.obbedex.bvott.playback.domain

class ParsePlaybackTokenDrmHeadersUseCase : ParseDrmReqHeadersUseCase {
    companion object {
    fun parseHeaders(joined: String): HashMap<String, String> {
        val result = HashMap<String, String>()
        joined.split("&").forEach {
            val pair = it.split("=")
            // Drops pieces without exactly one '='; "a=1&b=x=y&c" gives {a=1}, and a repeated key
            // keeps its last value.
            if (pair.size == 2) {
                result[pair[0]] = pair[1]
            }
        }
        return result
    }
}
}
