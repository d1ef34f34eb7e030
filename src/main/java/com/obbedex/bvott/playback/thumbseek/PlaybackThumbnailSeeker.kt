/*
 * Declares the thumbnail seeker contract that BVOTTPlaybackThumbnailSeeker implements; it has no
 * members.
 */
package com.obbedex.bvott.playback.thumbseek

interface PlaybackThumbnailSeeker {
}
