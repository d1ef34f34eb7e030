/*
 * Plain media-load summary whose defaults of -1 and "null" mark unknown values.
 */
package com.normetor.ottfs.player.data

data class BVMediaLoadData(
    val codecs: String = "null",
    val bitrate: Int = -1,
    val height: Int = -1,
    val width: Int = -1,
    val hasAudio: Boolean = false
)
