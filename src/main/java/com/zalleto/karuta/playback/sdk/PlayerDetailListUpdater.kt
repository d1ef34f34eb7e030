package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

 class PlayerDetailListUpdater(private val activity: PlayerDetailActivity) { suspend fun update(items: List<TrackSource>) { val adapter = activity.binding.playerDetailView.playlistAdapter
        // Replaces the adapter's items wholesale, then redraws the entire list.
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged() } }
