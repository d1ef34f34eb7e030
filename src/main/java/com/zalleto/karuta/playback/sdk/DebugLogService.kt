package com.zalleto.karuta.playback.sdk

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import org.koin.core.component.KoinComponent

/**
 * As a KoinComponent it can resolve further dependencies from Koin beyond its constructor.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class DebugLogService(
    val context: Context,
    val uploadDebugLogRepository: UploadDebugLogRepository,
    val debugLogRepository: DebugLogRepository,
    val debugLogInterceptor: DebugLogWriter,
    val systemInfoProvider: DeviceIdProvider,
    val logger: KarutaLogger
) : KoinComponent {

    /**
     * The writer of the debug log rows; its member number goes into every row it stores.
     */
    val debugLogConfig: DebugLogWriter
        get() = debugLogInterceptor

    /**
     * Uploads the stored debug logs of a member under the report target (namespace) when the
     * server's config asks for them; emits whether the upload succeeded.
     */
    fun uploadDebugLogs(msno: String, namespace: String): Flow<Boolean> =
        uploadDebugLogRepository.getConfig(namespace)
            .flatMapConcat { UploadDebugLogSuspendLambda(this, msno, namespace).invoke(it) }
            .catch { UploadDebugLogErrorHandler(this@DebugLogService).invoke(this, it) }

    /**
     * The upload of one config's logs.
     */
    fun uploader(): DebugLogUploader2 = DebugLogUploader2(
        uploadDebugLogRepository,
        debugLogRepository,
        UploadDebugLogErrorHandler2(this),
        systemInfoProvider
    )
}
