/*
 * Holds a repository and the two outcomes of resolving the current log file path: the path itself
 * or an error.
 */
package com.zalleto.smartpass.player.domain.playlog

import com.zalleto.smartpass.player.core.data.PlayLogRepositoryImpl
import com.zalleto.smartpass.player.core.model.BVOTTError

class GetCurrentLogFilePathUseCase(
    internal val repository: PlayLogRepositoryImpl,
) {
    sealed class Output {
        data class PathExists(val path: String) : Output()
        data class PathNotExists(val error: BVOTTError) : Output()
    }
}
