package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.flow

class SkipLimitSaver(val repository: PlaybackDependencies) {

    /**
     * Cold flow: nothing is written until collected; emits Unit once after both writes.
     */
    suspend operator fun invoke(value: String, skipUpperLimit: Int) = flow {
        val localDataSource = repository.localDataSource
        localDataSource.previousSongId = value

        repository.logger.logInfo(
            "PlaybackDependencies",
            "Save skipUpperLimit = $skipUpperLimit",
        )
        PreferenceStore(localDataSource.context, localDataSource.getPreferenceName())
            .put(null, "key_skip_limit", skipUpperLimit)
        emit(Unit)
    }
}
