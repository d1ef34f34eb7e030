/*
 * Appends player log messages to a rolling file under the app cache directory and hands full files
 * to a background upload. Writes are serialized on a single-threaded IO dispatcher, and the path
 * of the current file is kept in shared preferences under "last_log_path". When a write succeeds
 * and the file is large enough, or the caller forces it, the stored path is blanked so the next
 * message opens a new file. The finished file is then encrypted and passed to WorkManager as an
 * UploadWorker job.
 */
package com.zalleto.smartpass.player.domain.playlog

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.zalleto.smartpass.player.core.common.BVOTTPlayerLog
import com.zalleto.smartpass.player.core.model.BVOTTError
import com.zalleto.smartpass.player.core.model.PlayLogEntity
import com.zalleto.smartpass.player.core.model.PlayLogInfo
import com.zalleto.smartpass.player.core.model.PlayLogUploadData
import java.io.File
import java.io.IOException
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.Synchronized
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Owns its own coroutine scope, so work launched here keeps running on IO threads independently of
 * any caller scope.
 */
internal class PlayLogWriter(
    private val context: Context,
    private val playLogInfo: PlayLogInfo,
    private val getCurrentLogFilePathUseCase: GetCurrentLogFilePathUseCase,
    private val setCurrentLogFilePathUseCase: SetCurrentLogFilePathUseCase,
    writeToInternalUseCase: WriteToInternalUseCase,
    private val encryptFileUseCase: EncryptFileUseCase,
    private val uploadPlayLogDataUseCase: UploadPlayLogDataUseCase,
    private val insertFileUseCase: InsertFileUseCase
) : CoroutineScope {
    companion object {
        private const val TAG = "PlayLogWriter"
    }

    /**
     * A SupervisorJob keeps one failed write, insert or upload coroutine from cancelling its
     * siblings.
     */
    private val coroutineJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = coroutineJob + Dispatchers.IO
    /**
     * Lets only one saveLogToFile body run at a time, so path lookup, file creation and appends
     * from different calls cannot interleave.
     */
    private val logDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Encrypts the file and turns a ready result into upload data; every failure result is logged
     * at debug level and yields null, so no upload is queued.
     */
    private suspend fun prepareUploadData(file: File, clearLogPath: Boolean): PlayLogUploadData? {
        if (clearLogPath) {
            // Forget the current log file so the next log line starts a new one
            setCurrentLogFilePathUseCase.repository.localDataSource.logPreferences.sharedPreferences
                .edit().putString("last_log_path", "").apply()
        }

        return when (val encryptedData = encryptFileUseCase.invoke(context, file, playLogInfo)) {
            is EncryptFileUseCase.Output.UploadDataReady -> {
                PlayLogUploadData(
                    encryptedKey = encryptedData.encryptedKey,
                    encryptedIv = encryptedData.encryptedIv,
                    file = encryptedData.file,
                    md5 = encryptedData.md5
                )
            }

            is EncryptFileUseCase.Output.FileNotFoundError -> {
                BVOTTPlayerLog.debug(TAG, "FileNotFoundError")
                null
            }

            is EncryptFileUseCase.Output.NetworkNotConnectError -> {
                BVOTTPlayerLog.debug(TAG, "NetworkNotConnectError")
                null
            }

            is EncryptFileUseCase.Output.GetRSAKeyFail -> {
                BVOTTPlayerLog.debug(TAG, "GetRSAKeyFail")
                null
            }

            is EncryptFileUseCase.Output.EncryptFileError -> {
                BVOTTPlayerLog.debug(TAG, "EncryptFileError")
                null
            }
        }
    }

    /**
     * Runs on the instance monitor, so the size check, path reset and launch of concurrent callers
     * do not overlap.
     */
    @Synchronized
    fun uploadIfNeed(file: File, imeAction: Boolean, clearLogPath: Boolean) {
        // Upload once the log file reaches 256 KiB, or right away when forced
        if (file.length() >= 262144L || imeAction) {
            // The path is blanked synchronously, before the launch, so the next logged message
            // already goes to a fresh file while this one is encrypted.
            if (clearLogPath) {
                setCurrentLogFilePathUseCase.repository.localDataSource.logPreferences.sharedPreferences
                    .edit().putString("last_log_path", "").apply()
            }
            launch {
                // Passes false because the path was already cleared above when requested.
                val uploadData = prepareUploadData(file, false)

                if (uploadData != null) {
                    // Packs the credentials and encryption results under fixed string keys as the
                    // worker's input; a null upload result skips all of this.
                    val inputData: Data = Data.Builder()
                        .putString("accessToken", playLogInfo.accessToken)
                        .putString("deviceId", playLogInfo.deviceId)
                        .putString("userAgent", playLogInfo.userAgent)
                        .putString("filePath", uploadData.file.absolutePath)
                        .putString("encryptedKey", uploadData.encryptedKey)
                        .putString("encryptedIv", uploadData.encryptedIv)
                        .putString("md5", uploadData.md5)
                        .build()

                    val uploSaveLogFileToInternalStoragedWorkRequest: OneTimeWorkRequest =
                        OneTimeWorkRequestBuilder<UploadWorker>()
                            .setInputData(inputData)
                            .build()

                    // Encryption runs on Dispatchers.IO outside logDispatcher, so it can proceed
                    // while new messages are written to the next file.
                    WorkManager.getInstance(context).enqueue(uploSaveLogFileToInternalStoragedWorkRequest)
                }
            }
        }
    }

    fun saveLogToFile(message: String, imeAction: Boolean) {
        // Every call is queued on the single-parallel dispatcher; the method returns at once and
        // reports failures only through the log.
        launch(logDispatcher) {
            BVOTTPlayerLog.debug(TAG, message)

            val savedPath = getCurrentLogFilePathUseCase.repository.localDataSource.logPreferences.sharedPreferences
                .getString("last_log_path", "")
            // A missing or blank stored path counts as no current file.
            val pathOutput: GetCurrentLogFilePathUseCase.Output = if (!savedPath.isNullOrBlank()) {
                GetCurrentLogFilePathUseCase.Output.PathExists(savedPath)
            } else {
                GetCurrentLogFilePathUseCase.Output.PathNotExists(BVOTTError("Path is not exist"))
            }

            var filePath = ""
            when (val result = pathOutput) {
                is GetCurrentLogFilePathUseCase.Output.PathExists -> {
                    filePath = result.path
                }

                is GetCurrentLogFilePathUseCase.Output.PathNotExists -> {
                    BVOTTPlayerLog.debug(TAG, "Error: ${result.error.errorMessage}")
                }
            }

            var logFile: File?
            var file = File(filePath)
            if (file.exists()) {
                logFile = file
            } else {
                // The file name is the creation time down to sub-second digits, so files sort by
                // when they were started.
                val simpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmssSS", Locale.getDefault())
                val timestamp = simpleDateFormat.format(Date())
                val logLocalPath = context.cacheDir.absolutePath + "${File.separator}Play_Log"

                val logDirFile = File(logLocalPath)
                // If the Play_Log directory cannot be created, logFile stays null and the message
                // is dropped without any write.
                if (!logDirFile.exists() && !logDirFile.mkdirs()) {
                    logFile = null
                } else {
                    val fileName = "${logDirFile.path}${File.separator}${timestamp}"
                    file = File(fileName).apply { createNewFile() }
                    // Storing the new path makes later messages append to this file until an
                    // upload clears it.
                    setCurrentLogFilePathUseCase.repository.localDataSource.logPreferences.sharedPreferences
                        .edit().putString("last_log_path", fileName).apply()
                    // Record the new log file in the local database
                    this@PlayLogWriter.launch {
                        // The database record is inserted in its own coroutine outside
                        // logDispatcher, so the write below does not wait for it.
                        insertFileUseCase.repository.localDataSource.playLogDao
                            .insert(PlayLogEntity(0L, file.absolutePath))
                    }
                    logFile = file
                }
            }

            if (logFile != null) {
                var writer: OutputStreamWriter? = null
                // Append the message to the log file
                val writeOutput: WriteToInternalUseCase.Output = try {
                    // Opened in append mode with UTF-8; the message is written exactly as given,
                    // with no separator added.
                    writer = OutputStreamWriter(FileOutputStream(logFile, true), StandardCharsets.UTF_8)
                    writer.write(message)
                    writer.flush()
                    writer.close()
                    WriteToInternalUseCase.Output.Success
                } catch (e: IOException) {
                    // Uses the exception message when present, and falls back to the exception's
                    // string form when it is null or empty.
                    val errorMessage = e.message
                    if (!errorMessage.isNullOrEmpty()) {
                        WriteToInternalUseCase.Output.Error(BVOTTError(errorMessage))
                    } else {
                        WriteToInternalUseCase.Output.Error(BVOTTError(e.toString()))
                    }
                } finally {
                    writer?.close()
                }

                when (val writeResult = writeOutput) {
                    is WriteToInternalUseCase.Output.Success -> {
                        // Passing true makes a triggered upload also start a new file for the next
                        // message; write errors skip the upload check.
                        uploadIfNeed(logFile, imeAction, true)
                    }

                    is WriteToInternalUseCase.Output.Error -> {
                        BVOTTPlayerLog.error(TAG, writeResult.error.errorMessage)
                    }
                }
            }
        }
    }
}
