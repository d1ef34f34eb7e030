/*
 * Holds a composable that renders AuIdSettingContent with a fixed list of six au ID setting items
 * and handlers that do nothing, so the screen can be shown without an activity or navigation.
 */
package com.lanretix.smartpass.ui.settings.auid

import androidx.compose.runtime.Composable

object ComposableSingletons {
    /**
     * Built once when the object is first accessed, so every caller shares this one lambda. The
     * first two entries open the same URL, and only the password entry has openWithWebView set to
     * false.
     */
    val auIdSettingScreenLambda: @Composable () -> Unit = {
        AuIdSettingContent(
            list = listOf(
                AuIdSettingItem.Url(
                    name = "ログイン中のau IDを確認する",
                    url = "https://id.accounts.example/id/userinfo/index.html",
                    openWithWebView = true,
                ),
                AuIdSettingItem.Url(
                    name = "au ID会員情報の確認・変更",
                    url = "https://id.accounts.example/id/userinfo/index.html",
                    openWithWebView = true,
                ),
                AuIdSettingItem.Url(
                    name = "パスワードの再設定",
                    url = "https://id.accounts.example/id/sp/assigned/non_pwsetting.html",
                    openWithWebView = false,
                ),
                AuIdSettingItem.AuIdSwitch(
                    name = "別のau IDでログインする",
                ),
                AuIdSettingItem.Url(
                    name = "メールアドレスを登録する",
                    url = "https://id.accounts.example/id/userinfo/mcontact.html",
                    openWithWebView = true,
                ),
                AuIdSettingItem.Url(
                    name = "au IDを解約する",
                    url = "https://id.accounts.example/id/userinfo/auiddel.html",
                    openWithWebView = true,
                ),
            ),
            onClickBack = {},
            onClickItem = NoOpAuIdItemListener(),
        )
    }
}
