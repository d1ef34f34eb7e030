/*
 * Enumerates notification channels, giving each an id, display name, push type string, push flag,
 * badge setting and an importance level that every constant supplies through its own override.
 */
package com.lanretix.pass.launcher.x.push

import androidx.core.app.NotificationManagerCompat

enum class PushType(
    val chanelId: String,
    val chanelName: String,
    val type: String,
    val pushFlg: Boolean,
    val showBadge: Boolean,
) {
    /**
     * PopinfoOld and PopinfoNew share every setting except the channel id.
     */
    PopinfoOld(
        chanelId = "popinfo",
        chanelName = "サンプルアプリからのお知らせ",
        type = "",
        pushFlg = false,
        showBadge = true,
    ) {
        override val importance: Int
            get() = NotificationManagerCompat.IMPORTANCE_DEFAULT
    },
    PopinfoNew(
        chanelId = "popinfo2",
        chanelName = "サンプルアプリからのお知らせ",
        type = "",
        pushFlg = false,
        showBadge = true,
    ) {
        override val importance: Int
            get() = NotificationManagerCompat.IMPORTANCE_DEFAULT
    },
    /**
     * Only NaviTime and Weather carry a non-empty type and a true pushFlg.
     */
    NaviTime(
        chanelId = "info_navi",
        chanelName = "運行情報",
        type = "navitime",
        pushFlg = true,
        showBadge = true,
    ) {
        override val importance: Int
            get() = NotificationManagerCompat.IMPORTANCE_DEFAULT
    },
    Weather(
        chanelId = "r10_weather",
        chanelName = "雨雲アラーム",
        type = "weathernews",
        pushFlg = true,
        showBadge = true,
    ) {
        // Weather alone uses high importance; the other constants use the default.
        override val importance: Int
            get() = NotificationManagerCompat.IMPORTANCE_HIGH
    };

    abstract val importance: Int
}
