package com.lanretix.smartpass.abtesting.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.abtesting.MyPageCardBubble

/**
 * マイページのカード吹き出しA/Bテスト情報. A fetched list is cached until cachedBubbles is cleared.
 */
interface MyPageCardBubbleRepository {
    var cachedBubbles: List<MyPageCardBubble>?

    suspend fun getMyPageCardBubble(): ApiResult<List<MyPageCardBubble>>
}
