package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PushId

/**
 * OPO (push and permission) reports; each call reports its outcome through ApiResult.
 */
interface OpoRepository {
    /**
     * アプリの権限情報を送信します
     */
    suspend fun fetchOpo(opoKey: String, stampToggll: Boolean): ApiResult<Unit>

    /**
     * プッシュ結果レポートを送信します
     */
    suspend fun updatePushSetting(
        pushId: PushId,
        receivedAt: Long,
        isValueEnable: Boolean,
        isNewsEnable: Boolean,
    ): ApiResult<Unit>

    /**
     * クリックスルーレポートを送信します
     */
    suspend fun sendClickThroughReport(pushIds: PushId, isPushPopup: Boolean): ApiResult<Unit>
}
