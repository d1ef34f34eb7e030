/*
 * Repository implementation that holds the remote data source and adds no members of its own.
 */
package com.normetor.player.playback.player.data.repositories

import com.normetor.player.playback.player.data.remote.source.PlaybackDataSourceImpl
import com.normetor.player.playback.player.domain.repositories.PlaybackDataRepository

internal class PlaybackDataRepositoryImpl(
    val dataSource: PlaybackDataSourceImpl
) : PlaybackDataRepository
