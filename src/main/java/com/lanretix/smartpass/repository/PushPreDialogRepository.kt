package com.lanretix.smartpass.repository

/**
 * プッシュ通知事前ダイアログ情報リポジトリ
 */
interface PushPreDialogRepository {
    /**
     * プッシュ通知事前ダイアログ情報を取得
     *
     * @return プッシュ通知事前ダイアログ情報、取得できない場合はnull
     */
    suspend fun fetchPushPreDialog(): PushPreDialogInfo?
}
