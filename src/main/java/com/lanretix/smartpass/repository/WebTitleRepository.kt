package com.lanretix.smartpass.repository

import android.net.Uri

/**
 * getTitleForUri may return null, so callers must handle a missing title.
 */
interface WebTitleRepository {
    suspend fun fetchTitle(): Any?
    fun getTitleForUri(uri: Uri): String?
}
