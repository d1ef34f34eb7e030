/*
 * Refreshes cached Repro data only after the stored expiry time has passed. It fetches the data
 * from the API on the injected dispatcher and round-trips it through JSON. It then saves a new
 * absolute expiry and the data to preferences. A SmartpassApiException becomes ApiResult.Error,
 * and other exception types propagate to the caller.
 */
package com.lanretix.pass.launcher.application

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.ReproData
import com.lanretix.smartpass.di.AppModule
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * [ReproRepository] のデフォルト実装。
 */
class DefaultReproRepository @Inject constructor(
    private val appPreferences: AppPreferences,
    private val api: SmartpassApi,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher
) : ReproRepository {

    override suspend fun refreshReproResponse(): ApiResult<Unit> = try {
        withContext(dispatcher) {
            // 有効期限内であれば再取得しない
            if (appPreferences.lastUpdateTime > System.currentTimeMillis()) {
                // The expiry is absolute epoch milliseconds, so while it is in the future the call
                // still returns Success without contacting the API.
                return@withContext
            }

            val json = Json
            val response = api.getReproJson()
            val jsonString = json.encodeToString(ReproData.serializer(), response)

            // Any decode failure is wrapped as InvalidResponse before anything is written, so
            // preferences keep their previous expiry and data.
            val data: ReproData = try {
                json.decodeFromString(ReproData.serializer(), jsonString)
            } catch (e: Throwable) {
                throw SmartpassApiException.InvalidResponse(e)
            }
            val nowTime = System.currentTimeMillis()
            // ttl is taken as seconds, so a ttl of 3600 sets the expiry to now plus 3,600,000 ms.
            val ttlTime = nowTime + (data.ttl * 1000L)
            // 有効期限とデータを保存する
            appPreferences.lastUpdateTime = ttlTime
            appPreferences.setReproData(data)
        }
        ApiResult.Success(Unit)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }
}
