/*
 * Builds, from a frame and an integer variant, a receiver block that fills home-screen Firebase
 * event fields. The frame key always becomes the category, while the variant picks action and
 * label.
 */
package com.lanretix.smartpass.ui.home.anshin

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.HomeTitleSettings

/**
 * フレームのAnalyticsイベントを設定するラムダ式
 *
 * [variant] によって設定するアクションとラベルを切り替える
 */
val FrameAnalyticsSender: (
    frame: HomeTitleSettings.FrameData,
    variant: Int
) -> FirebaseAnalyticsEventParams.() -> Unit =
    { frame, variant ->
        {
            // Only 2 and 5 have their own branches; any other value, such as 0 or 3, takes the
            // else fields.
            when (variant) {
                // バージョンアップパネル
                2 -> {
                    screenName = "ホーム"
                    eventCategory = frame.frameKey // フレーム_ID
                    eventAction = "バージョンアップパネル" // アクション_ID
                    eventLabel = "ストア_遷移" // <ラベル名>
                }
                // アプリバージョンアップ促進バナー
                5 -> {
                    // This branch never assigns eventAction, so that field keeps whatever value
                    // the params object already held.
                    screenName = "ホーム"
                    eventCategory = frame.frameKey // フレーム_ID
                    eventLabel = "アプリバージョンアップ促進バナー" // <ラベル名>
                }
                else -> {
                    screenName = "ホーム"
                    eventCategory = frame.frameKey // フレーム_ID
                    eventAction = "もっとみる" // アクション_ID
                    eventLabel = "もっとみる_遷移" // <ラベル名>
                }
            }
        }
    }
