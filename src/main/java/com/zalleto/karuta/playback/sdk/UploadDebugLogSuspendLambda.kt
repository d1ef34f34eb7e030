/*
 * Chooses, for each config, whether to upload the debug log. If reporting is enabled, it returns
 * the uploader's flow for this device id and log file name. If not, it logs that no upload is
 * needed and returns a flow of true.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class UploadDebugLogSuspendLambda(
    private val useCase: DebugLogService,
    private val deviceId: String,
    private val logFileName: String
) {
    public suspend operator fun invoke(settings: UploadDebugLogConfigEntity): Flow<Boolean> {
        if (settings.reportEnabled) {
            return useCase.uploader().invoke(
                settings,
                deviceId,
                logFileName
            ).flowOn(Dispatchers.IO)
        } else {
            useCase.logger.debug(
                "UploadDebugLogUseCase",
                "No need upload debug log."
            )
            return flowOf(true)
        }

    }
}
