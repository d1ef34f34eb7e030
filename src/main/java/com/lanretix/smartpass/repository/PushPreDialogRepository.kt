package com.lanretix.smartpass.repository

import com.lanretix.smartpass.core.model.PushPreDialog

/**
 * プッシュ通知事前ダイアログ情報リポジトリ
 */
interface PushPreDialogRepository {
    /**
     * プッシュ通知事前ダイアログ情報を取得
     *
     * @return プッシュ通知事前ダイアログ情報の一覧、取得できない場合はnull
     */
    suspend fun fetchPushPreDialogs(): List<PushPreDialog>?
}
