/*
 * Carries a thumbnail sprite location and formats it in toString as one comma-separated line, with
 * x, y, width, height, start and end always written as 0.
 */
package com.obbedex.bvott.playback.thumbseek

class ThumbnailMetadata {
    val thumbnailSpriteUrl: String = ""

    override fun toString(): String =
        buildString {
            append("thumbnailSpriteUrl: ${thumbnailSpriteUrl}, ")
            append("x: 0, ")
            append("y: 0, ")
            append("width: 0, ")
            append("height: 0, ")
            append("start: 0, ")
            append("end: 0")
        }
}
