/*
 * Fetches the play-log files not yet uploaded from the repository's local data source and turns
 * its untyped Result into a typed Output.
 */
package com.zalleto.smartpass.player.domain.playlog

import com.zalleto.smartpass.player.core.data.PlayLogRepositoryImpl
import com.zalleto.smartpass.player.core.model.BVOTTError
import com.zalleto.smartpass.player.core.model.PlayLogFile
import com.zalleto.smartpass.player.core.model.Result

class GetAllNotUploadedFilesUseCase(
    private val repository: PlayLogRepositoryImpl,
) {
    sealed class Output {
        data class Success(val playLogs : List<PlayLogFile>) : Output()
        data class Error(val error: BVOTTError) : Output()
    }

    suspend operator fun invoke(): Output {
        val playLogResult = repository.localDataSource.getAllNotUploadedFiles()
        // An error with no error object becomes one with an empty message. Success data is cast to
        // a list, which throws if it is not one, and entries that are not PlayLogFile are silently
        // dropped.
        return when (playLogResult) {
            is Result.Error<*> -> Output.Error(playLogResult.error ?: BVOTTError(""))
            is Result.Success<*> -> Output.Success((playLogResult.data as List<*>).filterIsInstance<PlayLogFile>())
        }
    }

}
