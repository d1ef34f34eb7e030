package com.normetor.player.playback.player.common

/**
 * @param resolution data class of resolution containing width and height
 * @param bitrate bitrate
 * @param frameRate frame rate
 */
data class Quality(
    val resolution: Resolution,
    val bitrate: Int,
    val frameRate: Float
) {
    /**
     * Nested as Quality.Resolution; as a data class it compares by width and height.
     */
    data class Resolution(val width: Int, val height: Int)
}
