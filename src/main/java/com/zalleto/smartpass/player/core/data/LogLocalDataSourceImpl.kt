/*
 * Reads every stored play-log record through the DAO and wraps each record's path in a
 * PlayLogFile. The list comes back inside a Result, so callers get an error value instead of an
 * exception when reading fails.
 */
package com.zalleto.smartpass.player.core.data

import com.zalleto.smartpass.player.core.database.PlayLogDatabaseDao
import com.zalleto.smartpass.player.core.model.BVOTTError
import com.zalleto.smartpass.player.core.model.PlayLogFile
import com.zalleto.smartpass.player.core.model.Result
import com.zalleto.smartpass.player.domain.playlog.PlayLogPreference
import java.io.File

class LogLocalDataSourceImpl(
    val logPreferences: PlayLogPreference,
    val playLogDao: PlayLogDatabaseDao
) : LogLocalDataSource {
    suspend fun getAllNotUploadedFiles(): Result<List<PlayLogFile>, Nothing> =
        try {
            Result.Success(
                playLogDao
                    .getAllPlayLogs()
                    .map { PlayLogFile(File(it.path)) }
            )
        } catch (e: Throwable) {
            // Any Throwable is turned into an Error, not just Exception, and a null message
            // becomes an empty string.
            Result.Error<Nothing>(BVOTTError(e.message.orEmpty()))
        }
}
