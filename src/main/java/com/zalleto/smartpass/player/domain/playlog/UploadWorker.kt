/*
 * Uploads one play-log file to the server as a multipart request from a WorkManager background
 * job, then cleans up the local copies. The caller must put the access token, device id, user
 * agent, file path, encrypted key, encrypted IV and MD5 into the work's input data. If any of
 * these is missing, the work fails before it touches a file or the network. On success, the
 * uploaded file, its source file and the source's database row are removed. On any exception, only
 * the uploaded file is deleted and the work returns failure.
 */
package com.zalleto.smartpass.player.domain.playlog

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.zalleto.smartpass.player.core.common.BVOTTPlayerLog
import com.zalleto.smartpass.player.core.database.PlayLogDatabase
import com.zalleto.smartpass.player.core.database.PlayLogDatabaseDao
import com.zalleto.smartpass.player.core.di.LibraryModule
import com.zalleto.smartpass.player.core.network.PlayLogApi
import com.zalleto.smartpass.player.core.network.PlaybackApiCaller
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

internal class UploadWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {
    /**
     * The API, caller and DAO are resolved once, when WorkManager constructs the worker.
     */
    private val playLogApi: PlayLogApi = LibraryModule.getNetworkModule(context, LibraryModule.env).playLogApi
    private val playbackApiCaller: PlaybackApiCaller = LibraryModule.getApiCaller(LibraryModule.getGson())
    private val playLogDao: PlayLogDatabaseDao = PlayLogDatabase.getDatabase(context).playLogDao()
    companion object {
        private const val zeroValue = 0

        // Logs the reason and returns failure rather than retry, so WorkManager does not rerun
        // this work.
        private fun failureResult(reason: String): ListenableWorker.Result {
            BVOTTPlayerLog.error("UploadWorker", "upload failed due to reason: $reason")
            return ListenableWorker.Result.failure()
        }
    }
    override suspend fun doWork() = uploadPlayLogData()

    private suspend fun uploadPlayLogData(): Result {
        // These keys must match the ones set by whoever enqueues this work.
        val accessToken = inputData.getString("accessToken") ?: return failureResult("accessToken not provided")
        val deviceId = inputData.getString("deviceId") ?: return failureResult("deviceId not provided")
        val deviceUserAgent = inputData.getString("userAgent") ?: return failureResult("userAgent not provided")
        val path = inputData.getString("filePath") ?: return failureResult("filePath not provided")
        val encryptedKey = inputData.getString("encryptedKey") ?: return failureResult("encryptedKey not provided")
        val encryptedIv = inputData.getString("encryptedIv") ?: return failureResult("encryptedIv not provided")
        val md5 = inputData.getString("md5") ?: return failureResult("md5 not provided")

        // Taking the absolute path gives the full path that deleteUploadFiles later trims.
        val filePathWithoutDotExt = File(path).absoluteFile
        val mediaType = "application/octet-stream".toMediaTypeOrNull() ?: return failureResult("convert media type failed: ${"application/octet-stream"}")
        val requestBodyWithoutDotExt = filePathWithoutDotExt.asRequestBody(mediaType)
        // The file is sent under the form field "file", using its own file name.
        val multipartBodyWithoutDotExt =
            MultipartBody.Part.createFormData("file", filePathWithoutDotExt.name, requestBodyWithoutDotExt)

        val multipartBodyMd5 = MultipartBody.Part.createFormData("file_md5", md5)
        val multipartBodyEncryptedKey = MultipartBody.Part.createFormData("aes_key", encryptedKey)
        val multipartBodyEncryptedIv = MultipartBody.Part.createFormData("aes_iv", encryptedIv)

        try {
            // Anything thrown inside execute or upload is caught below and turns into failure.
            playbackApiCaller.execute {
                playLogApi.upload(
                    xDeviceId = deviceId,
                    userAgent = deviceUserAgent,
                    accessToken = accessToken,
                    file = multipartBodyWithoutDotExt,
                    aesKey = multipartBodyEncryptedKey,
                    aesIV = multipartBodyEncryptedIv,
                    fileMD5 = multipartBodyMd5
                )
            }

            // Cleanup runs only after the upload call returns without throwing.
            deleteUploadFiles(filePathWithoutDotExt)
            return Result.success()
        } catch (throwable: Throwable) {
            // On failure, the database row and the source file are kept.
            if (filePathWithoutDotExt.exists()) {
                filePathWithoutDotExt.delete()
            }
            return Result.failure()
        }
    }

    private fun deleteUploadFiles(filePathWithoutDot: File) {
        // The source file's path is the uploaded file's path without its last four characters
        val pathWithDot = filePathWithoutDot.path.substring(zeroValue, filePathWithoutDot.path.length - 4)
        val filePathWithDot = File(pathWithDot)
        // The database row is keyed by the source path, not by the uploaded path.
        playLogDao.delete(pathWithDot)
        if (filePathWithoutDot.exists()) {
            filePathWithoutDot.delete()
        }
        if (filePathWithDot.exists()) {
            filePathWithDot.delete()
        }
    }
}
