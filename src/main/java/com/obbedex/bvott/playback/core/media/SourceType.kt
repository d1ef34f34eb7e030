/*
 * Lists source types ID, URL and Offline with lowercase string values.
 */
package com.obbedex.bvott.playback.core.media

enum class SourceType(val value: String) {
    ID("id"), URL("url"), Offline("offline")
}
