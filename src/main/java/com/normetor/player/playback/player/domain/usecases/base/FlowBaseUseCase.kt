package com.normetor.player.playback.player.domain.usecases.base

import com.normetor.player.playback.player.common.event.error.UniErrorEvent

import kotlinx.coroutines.C
import kotlinx.coroutines.z0

abstract class FlowBaseUseCase<P : Any, R>(dispatcher: z0) {

    val coroutineDispatcher: C = dispatcher

    /**
     * Success also carries the ActionFlag that names which step produced the data.
     */
    sealed class Result {
        data class Success<T>(val data: T, val flag: ActionFlag) : Result()
        data class Error(val error: UniErrorEvent) : Result()
    }

    /**
     * One value per step that can report a Success.
     */
    enum class ActionFlag {
        GET_CONTENT_INFO,
        GET_DRM,
        GET_DRM_BLACK_LIST,
        GET_MANIFEST,
        GET_THUMBNAIL_SEEKING,
        START,
        RESTART,
        GET_PLAYER_CAPABILITY,
        VALIDATE_DLL_MANIFEST
    }
}
