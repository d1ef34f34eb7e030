// Stand-in for Google Cast (play-services-cast, not served): title and images of cast media.
package com.google.android.gms.cast

import com.google.android.gms.common.images.WebImage

class MediaMetadata(val mediaType: Int = MEDIA_TYPE_GENERIC) {
    private val strings = HashMap<String, String?>()
    private val imageList = ArrayList<WebImage>()

    val images: List<WebImage> get() = imageList

    fun putString(key: String, value: String?) { strings[key] = value }
    fun getString(key: String): String? = strings[key]
    fun addImage(image: WebImage) { imageList.add(image) }
    fun hasImages(): Boolean = imageList.isNotEmpty()

    companion object {
        const val MEDIA_TYPE_GENERIC = 0
        const val MEDIA_TYPE_MOVIE = 1
        const val KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE"
    }
}
