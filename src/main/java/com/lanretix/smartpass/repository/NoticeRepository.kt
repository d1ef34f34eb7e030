/*
 * Suspending fetch of the notice list; success or failure is carried by ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Notice

interface NoticeRepository {
    /**
     * お知らせ一覧データを取得
     *
     * @return お知らせ一覧データ
     */
    suspend fun fetchNotices(): ApiResult<List<Notice>>
}
