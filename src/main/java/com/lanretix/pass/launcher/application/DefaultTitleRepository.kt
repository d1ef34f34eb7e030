/*
 * Refreshes cached title data by downloading the title XML, parsing it, and storing it in
 * preferences with an expiry time. All work runs on the injected dispatcher. If the stored update
 * time is still in the future, the download is skipped and the call still returns success.
 */
package com.lanretix.pass.launcher.application

import com.lanretix.pass.launcher.http.xml.TitleResponse
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.simpleframework.xml.core.Persister

class DefaultTitleRepository @Inject constructor(
    private val preferences: AppPreferences,
    private val api: SmartpassApi,
    @Named("dispatcher_default_io") private val dispatcher: CoroutineDispatcher,
) : TitleRepository {
    override suspend fun refreshTitleResponse(): ApiResult<Unit> {
        return try {
            withContext(dispatcher) {
                // Skip the download while the stored title data has not expired yet
                if (preferences.getTitleUpdateTime() > System.currentTimeMillis()) {
                    return@withContext
                }

                val xml = api.getTitleXml()

                val data = try {
                    Persister().read(TitleResponse::class.java, xml, false)
                } catch (e: Throwable) {
                    // Parse failures are wrapped as SmartpassApiException so that the outer catch
                    // turns them into ApiResult.Error. Other exception types propagate.
                    throw SmartpassApiException.InvalidResponse(e, null, null)
                }

                val now = System.currentTimeMillis()
                // The expiry is now plus the channel TTL in seconds: a TTL of 60 gives now + 60000
                // ms. A missing channel or TTL gives now, so the next call downloads again.
                val nextUpdate = now + (data.mChannel?.mTtl ?: 0) * 1000L
                preferences.setTitleUpdateTime(nextUpdate)
                preferences.setTitleResponse(data)
            }

            ApiResult.Success(Unit)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }
}
