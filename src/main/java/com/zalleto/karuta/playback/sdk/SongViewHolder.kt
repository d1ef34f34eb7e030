/*
 * RecyclerView holder for one song row. At construction it caches the album cover, the cover mask,
 * the now-playing indicator, and the song and artist labels from ItemSongBinding. It also keeps a
 * reference to the owning TrackInfoAdapter.
 */
package com.zalleto.karuta.playback.sdk

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.zalleto.karuta.playback.ui.widget.NowPlayingAnimationView

class SongViewHolder(val adapter: TrackInfoAdapter, val binding: ItemSongBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TYPE_SONG = 0
    }

    val albumCover: ShapeableImageView = binding.viewAlbumCover
    val albumCoverMask: ShapeableImageView = binding.viewAlbumCoverMask
    val playIndicator: NowPlayingAnimationView = binding.layoutPlayIndicator
    val songName: AppCompatTextView = binding.labelSongName
    val artistName: AppCompatTextView = binding.labelArtistName

}
