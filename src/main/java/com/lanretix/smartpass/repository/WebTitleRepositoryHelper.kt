package com.lanretix.smartpass.repository

import android.net.Uri
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

object WebTitleRepositoryHelper {

    fun getTitle(
        webTitleRepository: WebTitleRepository,
        uri: Uri
    ): String? {
        // Blocks the calling thread until fetchTitle completes, so non-coroutine code can call it.
        return runBlocking(EmptyCoroutineContext) {
            webTitleRepository.fetchTitle(uri)
        }
    }
}
