/*
 * Reads the device advertising ID on the injected dispatcher and sends it with a source value
 * through PazsApi. It then stores the sent ID and the time in preferences. The send is skipped
 * when the source is null or empty, or when the ID equals the last stored one, and a skip still
 * returns Success. A failure to read the ID is rethrown as SmartpassApiException.InvalidRequest,
 * and like any SmartpassApiException raised inside, it becomes Failure.
 */
package com.lanretix.pass.launcher.http.other

import android.app.Application
import androidx.compose.foundation.text.s
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lanretix.pass.launcher.preference.PreferenceUtil
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.pazs.PazsApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * 広告ID送信
 */
class DefaultAdvertisingIdRepository(
    private val application: Application,
    private val api: PazsApi,
    private val dispatcher: CoroutineDispatcher,
) : AdvertisingIdRepository {

    /**
     * 広告IDを送信する
     */
    override suspend fun sendAdvertisingId(): ApiResult<Unit> = try {
        withContext(dispatcher) {

            // 広告IDを取得する(Google Play services)
            val adInfo = runCatching {
                AdvertisingIdClient.getAdvertisingIdInfo(application)
            }.onFailure {
                // 広告IDの取得に失敗した
                throw SmartpassApiException.InvalidRequest(it, null)
            }.getOrThrow()

            // パーソナライズ広告を無効化(Google Play services)
            //   許可を得ていた場合のみ広告IDを設定
            val id = if (adInfo.isLimitAdTrackingEnabled) {
                ""
            } else {
                adInfo.id.orEmpty()
            }

            val source = s.c(application)

            // 値が取得できない場合は送信しない
            if (source.isNullOrEmpty()) {
                return@withContext
            }

            // 前回の送信結果から同じ場合は送信しない
            if (id == PreferenceUtil.getPreferences(application).getString("LastSendAdvertisingId", null)) {
                return@withContext
            }

            // 広告IDを送信する
            api.sendAdvertisingId(
                id,
                source,
            )

            // 送信成功したら最終結果を保存
            PreferenceUtil.getPreferences(application).edit().putString("LastSendAdvertisingId", id).apply()
            PreferenceUtil.getPreferences(application).edit().putLong("LastSendAdvertisingIdTime", System.currentTimeMillis()).apply()
        }
        ApiResult.Success(Unit)
    } catch (e: SmartpassApiException) {
        ApiResult.Failure(e)
    }
}
