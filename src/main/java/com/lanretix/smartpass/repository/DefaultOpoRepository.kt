/*
 * Sends app permission, push result and click-through reports through SmartpassApi and wraps each
 * outcome in ApiResult. Each of the three methods makes a single API call and returns
 * Success(Unit) when that call returns. A SmartpassApiException becomes ApiResult.Error, and any
 * other exception is not caught and reaches the caller. The class holds no state of its own, so
 * the calls are independent of each other and of their order.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.PushId
import javax.inject.Inject

/**
 * OPOリポジトリの実装クラス
 */
public class DefaultOpoRepository @Inject constructor(
    private val api: SmartpassApi,
) : OpoRepository {

    /**
     * アプリの権限情報を送信します
     */
    override suspend fun fetchOpo(
        opoKey: String,
        stampToggll: Boolean
    ): ApiResult<Unit> {
        return try {
            api.sendAppPermission(
                opoKey,
                stampToggll,
            )
            // Success carries no data, because the call only has to finish without throwing.
            ApiResult.Success(Unit)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    /**
     * プッシュ結果レポートを送信します
     */
    public override suspend fun updatePushSetting(
        pushId: PushId,
        receivedAt: Long,
        isValueEnable: Boolean,
        isNewsEnable: Boolean,
    ): ApiResult<Unit> {
        return try {
            // The push id, receipt time and both enable flags are passed unchanged to the push
            // result report call.
            api.sendPushResultReport(
                pushId,
                receivedAt,
                isValueEnable,
                isNewsEnable,
            )
            ApiResult.Success(Unit)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    /**
     * クリックスルーレポートを送信します
     */
    public override suspend fun sendClickThroughReport(
        pushIds: PushId,
        isPushPopup: Boolean,
    ): ApiResult<Unit> {
        return try {
            // The single PushId and the popup flag are forwarded unchanged, and the call's outcome
            // is wrapped like the other two methods.
            api.sendClickThroughReport(
                pushIds,
                isPushPopup,
            )
            ApiResult.Success(Unit)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }
}
