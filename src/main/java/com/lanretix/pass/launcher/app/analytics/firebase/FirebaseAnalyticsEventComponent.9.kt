package com.lanretix.pass.launcher.app.analytics.firebase

class FirebaseAnalyticsEventComponent {


    // 画面遷移イベント
    inner class Pv {
        fun onScreenView(screen: String) {
            send(FirebaseAnalyticsCustomEvent.ScreenView) {
                // 画面名を分割して screenName1〜5 に設定する
                screen.divideTo(
                    100,
                    listOf<(String) -> Unit>(
                        { screenName1 = it },
                        { screenName2 = it },
                        { screenName3 = it },
                        { screenName4 = it },
                        { screenName5 = it },
                    )
                )
                // screenName repeats screenName1, the first piece, not the full screen string.
                this.screenName = this.screenName1
            }
        }

        // 音楽プレイヤー向け。プレイリストの情報も送る
        fun onScreenViewMusicPlayer(
            screen: String,
            playlistId: String,
            playlistName: String,
        ) {
            send(FirebaseAnalyticsCustomEvent.ScreenView) {
                // 画面名を分割して screenName1〜5 に設定する
                screen.divideTo(
                    100,
                    listOf<(String) -> Unit>(
                        { screenName1 = it },
                        { screenName2 = it },
                        { screenName3 = it },
                        { screenName4 = it },
                        { screenName5 = it },
                    )
                )
                // screenName repeats screenName1, the first piece, not the full screen string.
                this.screenName = this.screenName1
                this.playlistId = playlistId
                this.playlistName = playlistName
            }
        }
    }

    // 修理代金サポート端末事前登録画面イベント
    inner class RepairSupportDevicePreEntry {
        fun onRegistered() {
            send(FirebaseAnalyticsCustomEvent.Callback) {
                eventCategory = "修理代金サポート_端末事前登録完了"
                eventLabel = "端末事前登録完了"
            }
        }
    }

    // 修理代金サポートエントリー画面イベント
    inner class RepairSupportEntry {
        fun onSuccess() {
            send(FirebaseAnalyticsCustomEvent.Impression) {
                screenName = "修理代金サポート_エントリー"
                eventCategory = "ボトムアップシート"
                eventLabel = "エントリー完了"
            }
        }

        fun onFailed(errorCode: String?) {
            // Unlike onSuccess, no eventCategory is set, and a null errorCode is passed on as is.
            send(FirebaseAnalyticsCustomEvent.Impression) {
                screenName = "修理代金サポート_エントリー"
                eventLabel = "エントリー失敗"
                this.errorCode = errorCode
            }
        }
    }

    // -------------------------------------------------------------------
    // 共通文字列処理
    // -------------------------------------------------------------------
    enum class SearchModalTapType(
        val action: String,
        val label: String,
    ) {
        FavoriteCategory(action = "人気カテゴリ_", label = ""),

        SoaringWord(action = "急上昇キーワード", label = "text="),
        ;

        /**
         * A null categoryName adds nothing. For example, FavoriteCategory.getAction("家電") gives
         * "人気カテゴリ_家電", and with null it gives "人気カテゴリ_".
         */
        fun getAction(categoryName: String?): String {
            return action + (categoryName ?: "")
        }

        fun getLabel(categoryName: String?, searchWord: String?): String {
            // The when must stay exhaustive, so adding a constant here forces a matching branch.
            // FavoriteCategory ignores label and searchWord, and SoaringWord ignores categoryName.
            // For example, SoaringWord.getLabel(null, "abc") gives "text=abc".
            return when (this) {
                FavoriteCategory -> categoryName ?: ""
                SoaringWord -> label + (searchWord ?: "")
            }
        }
    }

    inner class Search {
        // 人気カテゴリアコーディオン開閉タップ
        fun onAccordionTapFavoriteCategory(
            largeCategoryName: String,
            midCategoryName: String,
            isOpen: Boolean?
        ) {
            send(FirebaseAnalyticsCustomEvent.AccordionTap) {
                this.screenName = "検索_人気カテゴリ_$largeCategoryName"
                this.eventCategory = "検索"
                this.eventAction = "人気カテゴリ_$midCategoryName"
                // With a null isOpen the label is only midCategoryName. Since openStatLabel is
                // also read on a null isOpen below, it must accept null.
                this.eventLabel =
                    if (isOpen == null) midCategoryName else (midCategoryName + "_アコーディオン" + isOpen.openStatLabel)
                this.actionName = isOpen.openStatLabel
                // For example, large "家電" and mid "テレビ" give "人気カテゴリ_家電_テレビ".
                this.accordionName = "人気カテゴリ_${largeCategoryName}_${midCategoryName}"
            }
        }

        // 急上昇ワードアコーディオン開閉タップ
        fun onAccordionTapSoaringWord(
            screen: String,
            isOpen: Boolean
        ) {
            send(FirebaseAnalyticsCustomEvent.AccordionTap) {
                this.screenName = screen
                this.eventCategory = "検索"
                this.eventAction = "急上昇キーワード"
                this.eventLabel = "アコーディオンを${isOpen.openStatLabel}"
                this.actionName = isOpen.openStatLabel
                this.accordionName = "検索モーダル内_急上昇ワード"
            }
        }

        // 人気カテゴリボタン
        fun onListItemTapFavoriteCategory(
            largeCategoryName: String,
            midCategoryName: String,
            smallCategoryName: String
        ) {
            send(FirebaseAnalyticsCustomEvent.ListItemTap) {
                this.screenName = "検索_人気カテゴリ_$largeCategoryName"
                this.eventCategory = "検索"
                this.eventAction = "人気カテゴリ_$smallCategoryName"
                this.eventLabel = smallCategoryName
                this.listItemName = "${midCategoryName}_${smallCategoryName}"
            }
        }

        // 検索モーダル内のタップ
        fun onSearchModalTap(
            screen: String,
            searchModalTapType: SearchModalTapType,
            categoryName: String?,
            search: String?,
        ) {
            send(FirebaseAnalyticsCustomEvent.SearchModalTap) {
                this.screenName = screen
                this.eventCategory = "検索"
                this.eventAction = searchModalTapType.getAction(categoryName)
                this.eventLabel = searchModalTapType.getLabel(categoryName, search)
                // searchType always holds the same value as eventAction.
                this.searchType = searchModalTapType.getAction(categoryName)
                // A null search becomes "not set" here, but the label above turns it into ""
                // instead.
                this.searchWord = search ?: "not set"
            }
        }
    }

    inner class ServiceList {
        /** サービス一覧のサービスをタップ */
        fun onServiceTap(section: String, item: String, bubble: String?) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "サービス一覧"

                eventCategory = section
                eventLabel = item
                // bubble may be null and is sent as text unchanged.
                text = bubble
            }
        }
    }

}
