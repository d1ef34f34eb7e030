package com.zalleto.karuta.playback.sdk

class UploadDebugLogRepository(
    uploadDebugLogRemoteDataSource: NetworkSource,
) : NetworkProvider {
    /**
     * Exposes the constructor's data source unchanged under a shorter name.
     */
    val dataSource = uploadDebugLogRemoteDataSource
}
