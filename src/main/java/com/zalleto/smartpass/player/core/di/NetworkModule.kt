/*
 * Holds one environment's cached network objects: the playback Retrofit, API and repository, plus
 * a separate play log Retrofit, API and repository. getNetworkModule builds it once per
 * environment.
 */
package com.zalleto.smartpass.player.core.di

import com.zalleto.smartpass.player.core.data.PlayLogRepositoryImpl
import com.zalleto.smartpass.player.core.data.VideoPlaybackRepositoryImpl
import com.zalleto.smartpass.player.core.network.PlayLogApi
import com.zalleto.smartpass.player.core.network.PlaybackApi
import retrofit2.Retrofit

data class NetworkModule(
    val retrofit: Retrofit,
    val playbackApi: PlaybackApi,
    val videoPlaybackRepository: VideoPlaybackRepositoryImpl,
    val playLogRetrofit: Retrofit,
    val playLogApi: PlayLogApi,
    val playLogRepository: PlayLogRepositoryImpl,
)
