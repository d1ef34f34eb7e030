package com.lanretix.pass.launcher.app.analytics.firebase

import android.net.Uri

class FirebaseAnalyticsEventComponent {


    /** タブ種別ラベル */
    enum class TabType(val label: String) {
        Home("ホーム"),
        Find("探す"),
        Favorite("お気に入り"),
        MyPage("マイページ"),
        Lively("賑やかし")
    }

    /** アプリ起動種別 */
    enum class AppOpenType(val action: String) {
        IconOpen("icon_open"),
        LinkOpen("link_open"),
        NotificationOpen("notification_open")
    }

    // -- ここから各コンポーネント実装 --

    inner class Launch {
        fun pontaPassAppOpen() {
            // With no URI, the text always falls to "icon_open".
            pontaPassAppOpen(null, AppOpenType.IconOpen)
        }

        fun pontaPassAppOpen(uri: Uri?, openType: AppOpenType) {
            send(FirebaseAnalyticsCustomEvent.PontaPassAppOpen) { params ->
                pontaPassAppOpenSend(openType, this@FirebaseAnalyticsEventComponent, uri, params)
            }
        }

        private fun pontaPassAppOpenSend(
            openType: AppOpenType,
            component: FirebaseAnalyticsEventComponent,
            uri: Uri?,
            params: FirebaseAnalyticsEventParams
        ) {
            params.setEventCategory("起動")
            params.setEventAction(openType.action)
            // A null or empty URL gives the text "icon_open" whatever openType says, and it leaves
            // every attribution field unset. The attribution fields are filled only when a URL is
            // present.
            if (component.getUrl(uri).isNullOrEmpty()) {
                params.setText("icon_open")
            } else {
                // The URL text keeps only its first 500 characters, so a 620-character link is
                // logged as characters 1–500.
                params.setText(component.getUrl(uri)?.take(500))
                params.setMedId(component.getMedId(uri))
                params.setSrcId(component.getSrcId(uri))
                params.setSerial(component.getSerial(uri))
                params.setBranch(component.getBranch(uri))
                params.setAdjT(component.getAdjT(uri))
                params.setAdjCampaign(component.getAdjCampaign(uri))
                params.setAdjAdgroup(component.getAdjAdgroup(uri))
                params.setAdjCreative(component.getAdjCreative(uri))
            }
        }
    }

    inner class HomeInformation {
        fun onImpression(categoryPrefix: String, label: String) {
            send(FirebaseAnalyticsCustomEvent.Impression) { params ->
                onImpressionSend(categoryPrefix, label, params)
            }
        }
        private fun onImpressionSend(
            categoryPrefix: String,
            label: String,
            params: FirebaseAnalyticsEventParams
        ) {
            params.setScreenName("ホーム")
            // The category is the prefix joined with "_ホームお知らせ枠". For example, "top" gives
            // "top_ホームお知らせ枠". Impression, tap and close build the same category, so events from
            // one slot stay grouped.
            params.setEventCategory("${categoryPrefix}_ホームお知らせ枠")
            params.setEventLabel(label)
        }

        fun onInformationTap(categoryPrefix: String, label: String, action: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) { params ->
                onInformationTapSend(categoryPrefix, label, action, params)
            }
        }

        private fun onInformationTapSend(
            categoryPrefix: String,
            label: String,
            action: String,
            params: FirebaseAnalyticsEventParams
        ) {
            params.setScreenName("ホーム")
            params.setEventCategory("${categoryPrefix}_ホームお知らせ枠")
            params.setEventLabel(label)
            params.setEventAction(action)
        }

        fun onCloseTap(categoryPrefix: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) { params ->
                onCloseTapSend(categoryPrefix, params)
            }
        }

        private fun onCloseTapSend(
            categoryPrefix: String,
            params: FirebaseAnalyticsEventParams
        ) {
            params.setScreenName("ホーム")
            params.setEventCategory("${categoryPrefix}_ホームお知らせ枠")
            params.setEventLabel("閉じるボタン")
            params.setEventAction("お知らせ_非表示")
        }

    }

    inner class HomeShelfSortToggle {

        fun onChangeToggle(isOn: Boolean) {
            send(FirebaseAnalyticsCustomEvent.Tap) { params ->
                onChangeToggleSend(isOn, params)
            }
        }

        private fun onChangeToggleSend(
            isOn: Boolean,
            params: FirebaseAnalyticsEventParams
        ) {
            params.setScreenName("ホーム")
            params.setEventCategory("棚の並び替え")
            // On maps to "おすすめ順" and off maps to "固定".
            params.setEventAction(
                if (isOn) "おすすめ順" else "固定"
            )
        }
    }

    inner class Header {

        fun onHeaderTap(
            screen: String,
            headerTapType: HeaderTapType
        ) {
            send(FirebaseAnalyticsCustomEvent.Tap) { params ->
                onHeaderTapSend(screen, headerTapType, params)
            }
        }

        private fun onHeaderTapSend(
            screen: String,
            headerTapType: HeaderTapType,
            params: FirebaseAnalyticsEventParams
        ) {
            // The screen name is cut to 100 characters here only. The footer events pass the
            // screen name through at full length.
            params.setScreenName(screen.take(100))
            params.setEventCategory("ヘッダー")
            params.setEventAction(headerTapType.action)
        }
    }

    enum class HeaderTapType(val action: String) {
        SideMenuOpen("サイドメニュー開く"),
        SideMenuClose("サイドメニュー閉じる"),
        InfoList("お知らせ一覧"),
        BackButton("戻る"),
        SearchButton("検索"),
        /**
         * MiniAppBack sends the same action as BackButton ("戻る"), so the action value alone cannot
         * tell the two apart.
         */
        MiniAppBack("戻る"),
        MiniAppReload("再読み込み"),
        MiniAppClose("閉じる")
    }

    inner class Footer {

        fun onButtonTapLogin(screen: String) {
            send(FirebaseAnalyticsCustomEvent.ButtonTap) { params ->
                onButtonTapLoginSend(screen, params)
            }
        }

        private fun onButtonTapLoginSend(
            screen: String,
            params: FirebaseAnalyticsEventParams
        ) {
            params.setScreenName(screen)
            // The screen value is used as both the screen name and the category.
            params.setEventCategory(screen)
            params.setEventAction("ログインボタン押下")
            params.setEventLabel("au IDでログインしてください")
            params.setButtonName("au IDログインボタン")
            params.setButtonLabel("au IDでログインしてください")

        }

        fun onTabBarTap(
            screen: String,
            tabType: TabType,
            jackFooterName: String?
        ) {
            send(FirebaseAnalyticsCustomEvent.Tap) { params ->
                onTabBarTapSend(screen, jackFooterName, tabType, params)
            }
        }

        private fun onTabBarTapSend(
            screen: String,
            jackFooterName: String?,
            tabType: TabType,
            params: FirebaseAnalyticsEventParams
        ) {
            params.setScreenName(screen)
            params.setEventCategory("タブバー")
            // A null or empty jack footer name falls back to the tab's label. For example, null
            // with TabType.Home gives "ホーム", and "" gives the same.
            params.setEventLabel(jackFooterName.orEmpty().ifEmpty { tabType.label })
        }
    }

    /** ダイアログ種別 */
    enum class LocationDialogType(
        val eventAction: String,
        val dialogName: String = eventAction
    ) {
        /**
         * dialogName defaults to eventAction. Only DevicePermission gives a name that differs from
         * its action.
         */
        PreAppeal("位置情報説明ダイアログ（許可前）"),
        DevicePermission(
            "許諾ダイアログ（端末位置情報設定_Android）",
            "端末位置情報許諾促進ダイアログ（Android）"
        ),
        PostAppeal("位置情報説明ダイアログ（許可後）"),
        Error(
            "位置情報取得エラーダイアログ（アプリ位置情報設定_両OS）"
        ),
    }

    /** ユーザーが押したボタン */
    enum class LocationDialogButton(val label: String) {
        Next("次へすすむ"),
        Set("設定へ"),
        CloseLabel("閉じる"),
        Accept("許可"),
        Deny("許可しない")
    }

    /** LOLa 認証エラー種別 */
    enum class LOLaErrorType(val action: String, val label: String) {
        RefreshAuthTokenLogin("ログイン処理", "refreshAuthToken"),
        RequestAuthentication("ログイン処理", "requestAuthentication"),
        GetAuthTokenLOLa("ログイン処理", "getAuthToken(LOLa)"),
        /**
         * This shares the label "refreshAuthToken" with RefreshAuthTokenLogin, so only the action
         * tells the login refresh from the ALML send.
         */
        RefreshAuthTokenALML("ALMLへトークン送信", "refreshAuthToken")
    }
}
