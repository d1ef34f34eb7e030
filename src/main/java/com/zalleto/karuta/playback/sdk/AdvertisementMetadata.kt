/*
 * Holds the text, cover, call-to-action link and playlist id of one advertisement.
 */
package com.zalleto.karuta.playback.sdk

data class AdvertisementMetadata(
    val title: String,
    val subTitle: String,
    val cover: String,
    val ctaText: String,
    val ctaUrl: String,
    val playingPlaylistId: String
) : BaseRepository()
