package com.lanretix.smartpass.repository

import android.net.Uri

object WebTitleRepositoryHelper {

    fun getTitle(
        webTitleRepository: WebTitleRepository,
        uri: Uri
    ): String? {
        // The lookup does not suspend, so non-coroutine code can call it directly.
        return webTitleRepository.getTitleForUri(uri)
    }
}
