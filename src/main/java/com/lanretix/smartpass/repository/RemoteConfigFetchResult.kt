package com.lanretix.smartpass.repository

/**
 * リモートコンフィグ取得結果
 */
sealed interface RemoteConfigFetchResult {
    data object Success : RemoteConfigFetchResult
    /**
     * Only the error case carries a status (the Remote Config last-fetch status code); Success
     * holds no data.
     */
    data class Error(
        val status: Int
    ) : RemoteConfigFetchResult
}
