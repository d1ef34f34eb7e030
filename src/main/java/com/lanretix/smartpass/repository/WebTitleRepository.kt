/*
 * Fetches titles through the API and gives a nullable title for a Uri.
 */
package com.lanretix.smartpass.repository

import android.net.Uri
import com.lanretix.smartpass.api.ApiResult

interface WebTitleRepository {
    suspend fun fetchTitle(): ApiResult<Unit>
    fun getTitleForUri(uri: Uri): String?
}
