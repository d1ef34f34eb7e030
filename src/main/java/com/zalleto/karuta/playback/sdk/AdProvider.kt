package com.zalleto.karuta.playback.sdk

/**
 * Source of the audio ad that KarutaMediaPlayer may play before a track (AdvertisementLoader).
 */
interface AdProvider
