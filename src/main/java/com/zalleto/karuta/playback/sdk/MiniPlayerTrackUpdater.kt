/*
 * Refreshes the mini player from the playerManager's current track. It logs the track and stops
 * early when nullIfPlaceholder yields null. It also stops when no mini player is attached.
 * Otherwise it sets the ad flag, loads the cover at 64×64 into the album cover view with a default
 * drawable, and sets the artist and song texts.
 */
package com.zalleto.karuta.playback.sdk

import coil.request.ImageRequest
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.utils.enqueueRequest
import com.zalleto.karuta.playback.utils.nullIfPlaceholder
import kotlinx.coroutines.CoroutineScope

/**
 * ミニプレイヤーのジャケット画像・アーティスト名・曲名を現在のトラックに合わせて更新します。
 */
class MiniPlayerTrackUpdater(private val manager: PlaybackUIManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val track = this.manager.playerManager.currentTrack
        manager.logger.debug("PlaybackUIManager", "updateTrackInfo $track")
        val validTrack = track.nullIfPlaceholder() ?: return
        this.manager.miniPlayer?.apply {
            setIsPlayingAd(manager.playerManager.player.value.isPlayingAd())
            val miniPlayerContext = context
            val url = validTrack.metadata.cover

            // An IllegalArgumentException while building or enqueuing the image request is
            // swallowed, so the artist and song names below are still updated.
            try {
                val request = ImageRequest.Builder(miniPlayerContext).apply {
                    placeholder(R.drawable.img_default_cover_48)
                    error(R.drawable.img_default_cover_48)
                    data(url)
                    size(64, 64)
                    crossfade(200)
                    target(binding.viewAlbumCover)
                }.build()
                request.enqueueRequest(miniPlayerContext)
            } catch (_: IllegalArgumentException) {
            }

            setArtistName(validTrack.metadata.artist)
            setSongName(validTrack.metadata.name)
        }
    }
}
