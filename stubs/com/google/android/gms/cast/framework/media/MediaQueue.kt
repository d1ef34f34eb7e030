// Stand-in for Google Cast (play-services-cast-framework, not served): the receiver's queue as the client sees it.
package com.google.android.gms.cast.framework.media

import com.google.android.gms.cast.MediaQueueItem

class MediaQueue {
    internal val items = ArrayList<MediaQueueItem>()

    val itemCount: Int get() = items.size

    fun getItemAtIndex(index: Int, fetchItemIfAbsent: Boolean): MediaQueueItem? = items.getOrNull(index)
}
