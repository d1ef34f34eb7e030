package com.lanretix.smartpass.repository

import android.net.Uri
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.WebTitleData
import com.lanretix.smartpass.di.AppModule
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class DefaultWebTitleRepository @Inject constructor(
    private val api: SmartpassApi,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher
) : WebTitleRepository {

    /**
     * Null until a fetch succeeds, and getTitle returns null while it is.
     */
    private var titleData: WebTitleData? = null

    /**
     * Set once a web title request has been started, so that [getTitleForUri] only
     * fetches the title data on its first use.
     */
    private var titleRequested = false

    override fun getTitleForUri(uri: Uri): String? {
        val url = uri.toString()
        // Only the first call fetches, blocking the calling thread until fetchTitle returns.
        if (!titleRequested) {
            runBlocking {
                fetchTitle()
            }
        }
        // The first matching entry wins, so list order decides the title.
        return titleData?.replaceTitle?.firstOrNull {
            it.matches(url)
        }?.title
    }

    override suspend fun fetchTitle(): ApiResult<Unit> {
        return try {
            withContext(dispatcher) {
                // Set before the request, so getTitleForUri never retries a failed fetch, and titleData
                // keeps its earlier value.
                titleRequested = true
                titleData = api.getWebTitle()
            }
            ApiResult.Success(Unit)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            if (e is SmartpassApiException) {
                ApiResult.Error(e)
            } else {
                ApiResult.Error(SmartpassApiException.Unknown(e))
            }
        }
    }
}
