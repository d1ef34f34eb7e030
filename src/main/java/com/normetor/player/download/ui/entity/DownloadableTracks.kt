/*
 * Groups the downloadable video, audio and subtitle tracks into three typed lists. Equality and
 * hashing compare the lists element by element, so the same tracks in a different order are not
 * equal.
 */
package com.normetor.player.download.ui.entity

class DownloadableTracks(
    val videoTracks: List<BaseTrack.VideoTrack>,
    val audioTracks: List<BaseTrack.AudioTrack>,
    val subtitleTracks: List<BaseTrack.SubtitleTrack>,
) {

    override fun toString(): String {
        return "DownloadableTracks(videoTracks=$videoTracks, audioTracks=$audioTracks, subtitleTracks=$subtitleTracks)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadableTracks) return false
        return videoTracks == other.videoTracks &&
                audioTracks == other.audioTracks &&
                subtitleTracks == other.subtitleTracks
    }

    override fun hashCode(): Int {
        // Folds the three list hashes with multiplier 31, over the same fields that equals
        // compares.
        var result = videoTracks.hashCode()
        result = 31 * result + audioTracks.hashCode()
        result = 31 * result + subtitleTracks.hashCode()
        return result
    }
}
