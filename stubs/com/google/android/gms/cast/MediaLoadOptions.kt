// Stand-in for Google Cast (play-services-cast, not served): options of a load request.
package com.google.android.gms.cast

class MediaLoadOptions private constructor(val autoplay: Boolean, val playPosition: Long) {
    class Builder {
        private var autoplay = true
        private var playPosition = 0L
        fun setAutoplay(autoplay: Boolean) = apply { this.autoplay = autoplay }
        fun setPlayPosition(position: Long) = apply { this.playPosition = position }
        fun build() = MediaLoadOptions(autoplay, playPosition)
    }
}
