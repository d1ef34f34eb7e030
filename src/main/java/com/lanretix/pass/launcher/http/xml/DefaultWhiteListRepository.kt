/*
 * Provides the whitelist response, preferring a cached file while a stored expiry time is in the
 * future, and otherwise fetching XML from the API. A fetch writes the raw text to the file, parses
 * it, and moves the expiry forward by the response's ttl. Parse failures on a fetch are turned
 * into an ApiResult error.
 */
package com.lanretix.pass.launcher.http.xml

import android.app.Application
import com.lanretix.pass.launcher.common.FileManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject
import org.simpleframework.xml.core.Persister

class DefaultWhiteListRepository @Inject constructor(
    private val application: Application,
    private val appPrefs: AppPreferences,
    private val api: SmartpassApi,
) : WhiteListRepository {

    /**
     * Set by field injection after construction. Reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var fileManager: FileManager

    override suspend fun loadWhiteListResponse(
        current: Long
    ): ApiResult<WhiteListResponse> {
        // Use the cached file while it has not expired
        while (current < appPrefs.getWhiteListExpireTime()) {
            // The loop body runs at most once. Each path either returns or breaks, so a break
            // means falling through to the network fetch.
            if (!fileManager.existsWhiteListFile(application)) break
            try {
                // A null or empty file, or a read or parse exception, falls back to fetching. The
                // false argument parses in non-strict mode, so XML elements with no matching field
                // do not fail the read.
                val fileString = fileManager.readWhiteListFile(application) ?: break
                if (fileString.isEmpty()) break
                return ApiResult.Success(
                    Persister().read(WhiteListResponse::class.java, fileString, false),
                )
            } catch (e: Exception) {
                break
            }
        }

        return try {
            val responseString = api.getDomainXml()
            // The raw text is stored before parsing. The expiry time is only advanced after a
            // successful parse.
            fileManager.writeWhiteListFile(application, responseString)
            val response = try {
                Persister().read(WhiteListResponse::class.java, responseString, false)
            } catch (e: Throwable) {
                // Wrapping the parse error makes it land in the Error branch below instead of
                // escaping.
                throw SmartpassApiException.InvalidResponse(
                    cause = e,
                    millis = null,
                    mappedData = null,
                )
            }
            // ttl is scaled by 1000 to milliseconds. For example, current 5,000 with ttl 60 stores
            // an expiry of 65,000.
            appPrefs.setWhiteListExpireTime(current + response.ttl * 1000)

            ApiResult.Success(response)
        } catch (t: SmartpassApiException) {
            // Only SmartpassApiException becomes an Error. Other exception types propagate to the
            // caller.
            ApiResult.Error(t)
        }
    }

    companion object {
        private const val CACHE_FILENAME: String = "whitelist_android.xml"
    }
}
