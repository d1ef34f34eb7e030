// Stand-in for Google Cast (play-services-cast-framework, not served): what an image is picked for.
package com.google.android.gms.cast.framework.media

class ImageHints(val type: Int, val widthInPixels: Int, val heightInPixels: Int)
