package com.lanretix.smartpass.notification

import android.content.Intent
import kotlinx.coroutines.flow.StateFlow

/**
 * 通知権限状態を扱うインターフェース
 */
interface NotificationPermissionManager {

    /**
     * 通知権限の状態を再取得
     */
    fun refresh()

    /**
     * アプリ設定画面へのIntentを生成
     */
    fun createAppSettingsIntent(): Intent

    /**
     * 通知権限の状態
     */
    val state: StateFlow<Boolean>

    /**
     * 通知権限の有効チェック
     */
    val isEnabled: Boolean
}
