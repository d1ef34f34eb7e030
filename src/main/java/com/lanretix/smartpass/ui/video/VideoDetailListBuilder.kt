/*
 * Adds one lazy-list item showing the video detail contents for the given UI state, under a fixed
 * key and content type.
 */
package com.lanretix.smartpass.ui.video

import androidx.compose.foundation.lazy.LazyListScope

class VideoDetailListBuilder(
    val uiState: VideoDetailViewModel.UiState,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // コンテンツ
        scope.item("contents_detail", contentType = "contents_detail") {
            VideoDetailContentsItem(uiState = uiState)
        }
    }
}
