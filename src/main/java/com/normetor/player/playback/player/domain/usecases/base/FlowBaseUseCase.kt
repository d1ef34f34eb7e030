package com.normetor.player.playback.player.domain.usecases.base

import com.normetor.player.playback.player.common.event.error.UniErrorEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * A use case that emits its steps' results as a flow, to be collected on dispatcher.
 */
abstract class FlowBaseUseCase<P : Any, R>(val dispatcher: CoroutineDispatcher) {

    val coroutineDispatcher: CoroutineDispatcher = dispatcher

    abstract fun execute(parameters: P): Flow<R>

    /**
     * Success also carries the ActionFlag that names which step produced the data.
     */
    sealed class Response<out T> {
        data class Success<T>(val data: T, val flag: ActionFlag) : Response<T>()
        data class Error(val error: UniErrorEvent) : Response<Nothing>()
    }

    /**
     * One value per step that can report a Success. The player dispatches on the flag: content
     * info, manifest, online start and restart, offline start and restart, player capability.
     */
    enum class ActionFlag {
        GET_CONTENT_INFO,
        GET_MANIFEST,
        START_ONLINE,
        RESTART_ONLINE,
        START_OFFLINE,
        RESTART_OFFLINE,
        GET_PLAYER_CAPABILITY,
        GET_DRM,
        GET_DRM_BLACK_LIST,
        GET_THUMBNAIL_SEEKING,
        VALIDATE_DLL_MANIFEST
    }
}
