/*
 * Session kinds, each carrying a plural string value; for example, Video maps to "videos".
 */
package com.obbedex.bvott.playback.sdk.model

enum class BVOTTSessionType(val value: String) {
    Video("videos"), Live("lives")
}
