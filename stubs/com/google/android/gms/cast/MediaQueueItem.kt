// Stand-in for Google Cast (play-services-cast, not served): one item of the receiver's queue.
package com.google.android.gms.cast

class MediaQueueItem(val media: MediaInfo?, val itemId: Int = 0)
