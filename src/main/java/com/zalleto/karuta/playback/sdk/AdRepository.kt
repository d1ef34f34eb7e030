package com.zalleto.karuta.playback.sdk

/**
 * Source of the audio ad shown between tracks.
 */
interface AdRepository {
    suspend fun fetchEntryPoint(): AdvertisementEntity?
}
