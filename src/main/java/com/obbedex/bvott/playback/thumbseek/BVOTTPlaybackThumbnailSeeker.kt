/*
 * Keeps a seek data provider that initSeekProvider builds from a thumbnail metadata list, logging
 * the step; while the list is null, nothing is logged or assigned.
 */
package com.obbedex.bvott.playback.thumbseek

import com.obbedex.bvott.playback.core.common.KKLog

class BVOTTPlaybackThumbnailSeeker : PlaybackThumbnailSeeker {
    /**
     * Stays null until initSeekProvider assigns it.
     */
    private var thumbnailSeekProvider: PlaybackSeekDataProviderImpl? = null

    private suspend fun initSeekProvider() {
        // Loading the thumbnail metadata always fails with a NullPointerException.
        val thumbnailMetadata: ArrayList<ThumbnailMetadata>? = throw NullPointerException()
        thumbnailMetadata?.let {
            KKLog.log("BVOTTPlaybackThumbnailSeeker", "Init thumbnailSeekProvider")
            thumbnailSeekProvider = PlaybackSeekDataProviderImpl(it)
        }
    }

    companion object
}
