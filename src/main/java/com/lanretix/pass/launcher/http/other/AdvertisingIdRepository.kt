package com.lanretix.pass.launcher.http.other

import com.lanretix.smartpass.api.ApiResult

/**
 * 広告ID送信
 */
interface AdvertisingIdRepository {
    /**
     * 広告IDを送信する
     */
    suspend fun sendAdvertisingId(): ApiResult<Unit>
}
