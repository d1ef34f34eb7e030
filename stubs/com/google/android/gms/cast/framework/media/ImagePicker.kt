// Stand-in for Google Cast (play-services-cast-framework, not served): picks an image of the cast metadata.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage

open class ImagePicker {
    open fun onPickImage(mediaMetadata: MediaMetadata?, type: ImageHints): WebImage? =
        mediaMetadata?.images?.firstOrNull()
}
