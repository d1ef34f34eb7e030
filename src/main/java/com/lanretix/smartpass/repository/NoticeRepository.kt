package com.lanretix.smartpass.repository

/**
 * Takes no arguments, so callers cannot force a refresh here.
 */
interface NoticeRepository {
    /**
     * お知らせ一覧データを取得
     *
     * @return お知らせ一覧データ、失敗時はnull
     */
    suspend fun fetchNotices(): NoticeData?
}
