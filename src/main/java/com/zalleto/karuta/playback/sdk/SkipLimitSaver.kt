/*
 * Builds a cold flow that stores the previous song id, logs and saves the skip limit, then emits
 * Unit once.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.flow

class SkipLimitSaver(val repository: PlaybackDependencies) {

    /**
     * Nothing is written at call time, and each collection repeats all the writes.
     */
    suspend operator fun invoke(value: String, skipUpperLimit: Int) = flow {
        val localDataSource = repository.localData
        localDataSource.previousSongId = value

        repository.logger.logInfo(
            "PlaybackDependencies",
            "Save skipUpperLimit = $skipUpperLimit",
        )
        // The limit is saved under "key_skip_limit" in a PreferenceStore opened with the data
        // source's context and msno.
        PreferenceStore(localDataSource.context, localDataSource.msno)
            .putPreference(null, "key_skip_limit", skipUpperLimit)
        emit(Unit)
    }
}
