/*
 * Finds what the end roll should offer next by asking the linked content provider for the item
 * after the current media param, then turning it into a SimpleMediaSource. A missing input or no
 * next item yields null, and each case is logged through the optional logger. The class is open,
 * but both overrides are final, so subclasses cannot change this behaviour.
 */
package com.obbedex.bvott.playback.ui.mobile.endroll

import com.obbedex.bvott.playback.core.linked.LinkedContentProvider
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.core.media.SimpleMediaSource
import com.obbedex.bvott.playback.sdk.log.BVOTTPlaybackLogger
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam

open class DefaultEndRollManager(private val logger: BVOTTPlaybackLogger? = null) : EndRollManager {

    final override suspend fun fetchEndRollHandle(
        currentMediaParam: BVOTTMediaParam?,
        currentMediaInfo: MediaSource?,
        linkedContentProvider: LinkedContentProvider<BVOTTMediaParam>?
    ): SimpleMediaSource? {
        return findNextMediaInternal(currentMediaParam, currentMediaInfo, linkedContentProvider)
    }

    /**
     * Returns false for every position and logs an error on each call.
     */
    final override fun shouldShowEndRoll(currentPositionInMills: Long): Boolean {
        logger?.logError(TAG, "tryShowEndRollByUiAction is skipped due to endStartPosInMs is null ")
        return false
    }

    private suspend fun findNextMediaInternal(
        currentMediaParam: BVOTTMediaParam?,
        currentMediaInfo: MediaSource?,
        linkedContentProvider: LinkedContentProvider<BVOTTMediaParam>?
    ): SimpleMediaSource? {

        // The checks run in the order param, info, provider, so only the first missing input gets
        // logged.
        if (currentMediaParam == null) {
            logger?.logError(TAG, "End roll skipped due to currentMediaParam is null")
            return null
        }

        if (currentMediaInfo == null) {
            logger?.logError(TAG, "End roll skipped due to currentMediaInfo is null")
            return null
        }

        if (linkedContentProvider == null) {
            logger?.logError(TAG, "End roll skipped due to linkedContentProvider not available")
            return null
        }

        return linkedContentProvider.getNext(currentMediaParam)
            ?.run {
                // Only id and title carry over; a null title becomes an empty string and no cover
                // image is set.
                SimpleMediaSource(id, title ?: "", null)
            }
            ?: run {
                logger?.logError(TAG, "End roll skipped due to nextMedia is null")
                null
            }
    }

    private companion object {
        const val TAG = "DefaultEndRollManager"
    }
}
