package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class UploadDebugLogRepository(
    uploadDebugLogRemoteDataSource: DebugLogUploader,
) : NetworkProvider {
    /**
     * Exposes the constructor's data source unchanged under a shorter name.
     */
    val dataSource = uploadDebugLogRemoteDataSource

    /**
     * The report config of a report target; null data means no report is wanted.
     */
    fun getConfig(namespace: String): Flow<UploadDebugLogConfigEntity> =
        dataSource.uploadDebugLogApi.getDebugLogConfig(namespace)
            .map { it.data ?: UploadDebugLogConfigEntity(false, "", 0L) }

    /**
     * The PEM public key that the logs are encrypted for.
     */
    fun getPublicKey(): Flow<String> = flow { debugLogFlow(dataSource) }.flowOn(Dispatchers.IO)

    /**
     * Sends an encrypted report (a JWE) of a member's logs; emits whether the server took it.
     */
    fun upload(msno: String, namespace: String, jwt: String): Flow<Boolean> =
        dataSource.uploadDebugLogApi.uploadDebugLogReport(namespace, jwt.toRequestBody("text/plain".toMediaType()))
            .map { it.data != null }
}
