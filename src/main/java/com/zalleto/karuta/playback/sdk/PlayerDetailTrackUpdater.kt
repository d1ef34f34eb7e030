/*
 * Marks the given track as current in the detail screen's playlist adapter, then redraws the whole
 * list with notifyDataSetChanged.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

internal class PlayerDetailTrackUpdater(
    private val activity: PlayerDetailActivity
) : suspend (TrackSource) -> Unit {
    override suspend fun invoke(track: TrackSource) {
        activity.binding.playerDetailView.playlistAdapter.apply {
            currentTrack = track
            notifyDataSetChanged()
        }
    }
}
