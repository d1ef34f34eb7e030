package com.lanretix.smartpass.ui.settings.auid

import androidx.compose.runtime.Composable

/**
 * Kept in an object, so the lambda is created once and the same instance is reused.
 */
object ComposableSingletons {
    /**
     * The first two entries share one URL under different titles, and only the password entry has
     * isExternal false. Item clicks go to NoOpAuIdItemListener and do nothing.
     */
    val auIdSettingScreenLambda: @Composable () -> Unit = {
        AuIdSettingContent(
            items = listOf(
                AuIdSettingItem.Url(
                    title = "ログイン中のau IDを確認する",
                    url = "https://id.accounts.example/id/userinfo/index.html",
                    isExternal = true,
                ),
                AuIdSettingItem.Url(
                    title = "au ID会員情報の確認・変更",
                    url = "https://id.accounts.example/id/userinfo/index.html",
                    isExternal = true,
                ),
                AuIdSettingItem.Url(
                    title = "パスワードの再設定",
                    url = "https://id.accounts.example/id/sp/assigned/non_pwsetting.html",
                    isExternal = false,
                ),
                AuIdSettingItem.AuIdSwitch(
                    title = "別のau IDでログインする",
                ),
                AuIdSettingItem.Url(
                    title = "メールアドレスを登録する",
                    url = "https://id.accounts.example/id/userinfo/mcontact.html",
                    isExternal = true,
                ),
                AuIdSettingItem.Url(
                    title = "au IDを解約する",
                    url = "https://id.accounts.example/id/userinfo/auiddel.html",
                    isExternal = true,
                ),
            ),
            onAction = AuIdSettingScreenAction(),
            onItemClick = NoOpAuIdItemListener(),
        )
    }
}
