package com.zalleto.smartpass.player.domain.playlog

import com.zalleto.smartpass.player.core.model.PlayLogAction
import com.zalleto.smartpass.player.core.model.PlayLogInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Turns playback actions into play-log lines and hands them to [PlayLogWriter], which keeps them in
 * a file and starts the encrypted upload ([UploadWorker]) once the file is large enough or the
 * playback ends.
 */
internal class PlayLogManager(
    private val playLogInfo: PlayLogInfo,
    private val playLogWriter: PlayLogWriter,
    private val getAllNotUploadedFilesUseCase: GetAllNotUploadedFilesUseCase,
) {
    /**
     * The position (in seconds) of the last action other than END; END and the STOP written before
     * it use it.
     */
    var pendingPosition: Long? = null

    /**
     * The last action written, with its sub action.
     */
    var lastAction: Pair<PlayLogAction, PlayLogAction.SubAction?>? = null
        private set

    /**
     * Uploads every log file that an earlier run left behind.
     */
    suspend fun checkEveryFilesIsUpload() {
        when (val output = getAllNotUploadedFilesUseCase()) {
            is GetAllNotUploadedFilesUseCase.Output.Success -> output.playLogs
                .map { it.file }
                .filter { it.exists() }
                .forEach { playLogWriter.uploadIfNeed(it, imeAction = true, clearLogPath = false) }

            is GetAllNotUploadedFilesUseCase.Output.Error -> Unit
        }
    }

    /**
     * Writes one tab-separated line: time, log type, content, playback session, action, sub
     * action, position in seconds, player, play mode, user, price and plan. An END line closes the
     * file and starts its upload.
     */
    fun writeLog(
        contentUid: String,
        playbackSessionId: String,
        position: Long,
        action: PlayLogAction,
        subAction: PlayLogAction.SubAction? = null,
    ) {
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())
        val line = listOf(
            time,
            playLogInfo.logType,
            contentUid,
            playbackSessionId,
            action.value,
            subAction?.value.orEmpty(),
            position.toString(),
            playLogInfo.playType,
            playLogInfo.playMode,
            playLogInfo.userId.orEmpty(),
            playLogInfo.priceId.orEmpty(),
            playLogInfo.subscriptionPlanId.orEmpty(),
        ).joinToString("\t")
        lastAction = action to subAction
        playLogWriter.saveLogToFile("$line\n", imeAction = action == PlayLogAction.END)
    }
}
