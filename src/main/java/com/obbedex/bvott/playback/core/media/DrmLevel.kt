/*
 * Lists DRM levels WL1, WL3 and NONE, each valued as its own name.
 */
package com.obbedex.bvott.playback.core.media

enum class DrmLevel(val value: String) {
    WL1("WL1"),
    WL3("WL3"),
    NONE("NONE");

    companion object
}
