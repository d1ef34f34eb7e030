package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow

class BooleanSourceLambda(
    private val source: PlaybackUIManager
) : suspend (Boolean) -> Flow<Pair<Int, Boolean>> {
    /**
     * Runs the skip use case with whether the skip is allowed.
     */
    override suspend fun invoke(value: Boolean): Flow<Pair<Int, Boolean>> {
        return source.skipUseCase.execute(value)
    }
}
