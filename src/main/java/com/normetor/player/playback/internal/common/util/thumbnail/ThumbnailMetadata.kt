/*
 * Holds one thumbnail's pixel rectangle within its sprite image, the playback time span it covers,
 * and that sprite's location.
 */
package com.normetor.player.playback.internal.common.util.thumbnail

class ThumbnailMetadata(
    var x: Int = 0,
    var y: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var spriteUrl: String = ""
) {
    override fun toString(): String =
        "thumbnailSpriteUrl: ${spriteUrl}, x: ${x}, y: ${y}, width: ${width}, height: ${height}, start: ${startTime}, end: ${endTime}"
}
