/*
 * Builds a seek data provider from a thumbnail description. It runs LoadThumbnailUseCase with the
 * url from Param. When that returns a thumbnail list, the list is wrapped with the context in a
 * PlaybackSeekDataProviderImpl. The class hands Dispatchers.Main to BaseUseCase.
 */
package com.normetor.player.playback.internal.common.service.usecase.utils

import android.content.Context
import com.normetor.player.playback.internal.common.service.usecase.utils.base.BaseUseCase
import com.normetor.player.playback.internal.common.service.usecase.utils.base.UseCaseResult
import com.normetor.player.playback.internal.common.util.thumbnail.PlaybackSeekDataProviderImpl
import com.normetor.player.playback.internal.common.util.thumbnail.ThumbnailMetadata
import kotlinx.coroutines.Dispatchers

class CreatePlaybackSeekDataProviderUseCase(val context: Context, val loadThumbnailUseCase: LoadThumbnailUseCase): BaseUseCase<CreatePlaybackSeekDataProviderUseCase.Param, UseCaseResult<PlaybackSeekDataProviderImpl, Boolean>>(Dispatchers.Main) {

    override suspend fun execute(param: Param): UseCaseResult<PlaybackSeekDataProviderImpl, Boolean> {

        val result = loadThumbnailUseCase.invoke(LoadThumbnailUseCase.Param(param.url))
        // Any result that is not a Success, or a Success with null data, ends in Failure(false). A
        // Success with an empty list still produces a provider.
        return (result as? UseCaseResult.Success<ArrayList<ThumbnailMetadata>>)?.data?.let { UseCaseResult.Success(PlaybackSeekDataProviderImpl(context, it)) }
            ?: UseCaseResult.Failure(false)
    }

    data class Param(
        val url: String?
    )
}
