// Stand-in for Google Cast (play-services-cast, not served): a seek request.
package com.google.android.gms.cast

class MediaSeekOptions private constructor(val position: Long) {
    class Builder {
        private var position = 0L
        fun setPosition(position: Long) = apply { this.position = position }
        fun build() = MediaSeekOptions(position)
    }
}
