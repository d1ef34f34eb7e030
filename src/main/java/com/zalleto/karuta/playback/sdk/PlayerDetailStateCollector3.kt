/*
 * Updates the activity's player-detail view from each incoming state. TrackMetadata2 fills in the
 * song, artist and cover, AdvertisementMetadata shows an ad, and any other state leaves the view
 * unchanged.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

class PlayerDetailStateCollector3(val activity: PlayerDetailActivity) : suspend (BaseRepository) -> Unit {

    override suspend operator fun invoke(state: BaseRepository) {
        when (state) {
            is TrackMetadata2 -> {
                activity.binding.playerDetailView.apply {
                    setSongName(state.songName)
                    setArtistName(state.artist)
                    loadAlbumImage(activity, state.cover)
                }
            }

            is AdvertisementMetadata -> {
                // The same ad state goes both to showAd and to the AdsEventLambda built for it.
                activity.binding.playerDetailView.showAd(activity, state, AdsEventLambda(activity, state))
            }

            else -> {}
        }
    }
}
