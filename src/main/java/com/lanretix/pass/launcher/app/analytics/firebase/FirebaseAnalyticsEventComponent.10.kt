package com.lanretix.pass.launcher.app.analytics.firebase

import kotlinx.serialization.json.JsonElement

class FirebaseAnalyticsEventComponent(
) {

    inner class SideMenu {
        fun onSideMenuItemTap(
            screen: String,
            itemTitleOrBannerName: String,
            hasBadge: Boolean?,
        ) = send(FirebaseAnalyticsCustomEvent.SideMenuItemTap) {
            screenName = screen
            // The category folds in the screen, so screen "ホーム" gives "サイドメニュー_ホーム".
            eventCategory = "サイドメニュー_$screen"
            eventAction = "サイドメニュー"
            eventLabel = itemTitleOrBannerName
            listItemName = itemTitleOrBannerName
            // A null flag is reported as "not set", so a missing badge state stays separate from
            // "無".
            badgeFlag = when (hasBadge) {
                true -> "有"
                false -> "無"
                null -> "not set"
            }
        }
    }

    inner class StampRally {
        fun onStampRallyImp(url: String) = send(FirebaseAnalyticsCustomEvent.Impression) {
            // The URL is split into 100-character chunks stored in screenName1 to screenName5.
            url.divideTo(
                100,
                listOf<(String) -> Unit>(
                    { screenName1 = it },
                    { screenName2 = it },
                    { screenName3 = it },
                    { screenName4 = it },
                    { screenName5 = it },
                ),
            )
            // This must run after divideTo so that screenName carries the first chunk of the URL
            // rather than the whole string.
            screenName = screenName1
            eventCategory = "スタンプラリー"
        }
    }

    enum class TabType(val label: String) {
        Home("ホーム"),
        Find("探す"),
        Favorite("お気に入り"),
        MyPage("マイページ"),
        Lively("賑やかし"),
    }

    inner class UpdateDialogs {
        fun onSmpsDialogImp(screen: String, isForceUpdate: Boolean) = send(
            FirebaseAnalyticsCustomEvent.SmpsDialogImp,
        ) {
            // The category and dialog name share this prefix, so a forced update gives "強制アップデート"
            // and "強制アップデートダイアログ".
            val updateType = if (isForceUpdate) "強制" else "任意"
            screenName = screen
            eventCategory = "${updateType}アップデート"
            eventAction = "not set"
            eventLabel = "not set"
            dialogName = "${updateType}アップデートダイアログ"
        }

        fun onSmpsDialogTap(
            screen: String,
            isPositive: Boolean?,
        ) = send(
            FirebaseAnalyticsCustomEvent.SmpsDialogTap,
        ) {
            // A null isPositive marks the forced-update dialog, which has only an OK button; true
            // or false comes from the optional dialog's yes/no buttons.
            val updateType = if (isPositive == null) "強制" else "任意"
            // The same label goes into eventAction, buttonName and buttonLabel, so a tap on "はい"
            // reports "はい" in all three.
            val actionLabel = when (isPositive) {
                null -> "OK"
                true -> "はい"
                false -> "いいえ"
            }
            screenName = screen
            eventCategory = "${updateType}アップデート"
            eventAction = actionLabel
            eventLabel = "not set"
            buttonName = actionLabel
            buttonLabel = actionLabel
            dialogName = "${updateType}アップデートダイアログ"
        }
    }

    inner class VideoDetail {
        fun onButtonTap(
            screenName: String,
            buttonName: String,
            buttonLabel: String?,
        ) = send(
            FirebaseAnalyticsCustomEvent.Tap,
        ) {
            // Screen and title strings are cut to their first 100 characters, while button names
            // and labels are passed through at full length.
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
            this.buttonLabel = buttonLabel
        }

        fun onButtonTapWithContents(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
            buttonName: String,
            actionName: String?,
        ) = send(
            FirebaseAnalyticsCustomEvent.Tap,
        ) {
            this.screenName = screenName.take(100)
            this.seriesTitle = seriesTitle.take(100)
            this.episodeTitle = episodeTitle.take(100)
            this.buttonName = buttonName
            this.actionName = actionName
        }

        fun onContentTap(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
        ) = send(
            FirebaseAnalyticsCustomEvent.Tap,
        ) {
            this.screenName = screenName.take(100)
            this.seriesTitle = seriesTitle.take(100)
            this.episodeTitle = episodeTitle.take(100)
        }
    }

    inner class VideoPlayer {
        fun onVideoPlay(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
        ) = send(
            FirebaseAnalyticsCustomEvent.VideoPlay,
        ) {
            this.screenName = screenName.take(100)
            this.seriesTitle = seriesTitle.take(100)
            this.episodeTitle = episodeTitle.take(100)
        }

        fun onButtonTap(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
            buttonName: String,
        ) = send(
            FirebaseAnalyticsCustomEvent.Tap,
        ) {
            this.screenName = screenName.take(100)
            this.seriesTitle = seriesTitle.take(100)
            this.episodeTitle = episodeTitle.take(100)
            this.buttonName = buttonName
        }

        fun onVideoPlayerClose(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
            buttonName: String,
        ) = send(
            FirebaseAnalyticsCustomEvent.VideoPlayerClose,
        ) {
            this.screenName = screenName.take(100)
            this.seriesTitle = seriesTitle.take(100)
            this.episodeTitle = episodeTitle.take(100)
            this.buttonName = buttonName
        }
    }

    inner class WebEvent {
        fun onWebEvent(eventParameters: Map<String, JsonElement>?) {
            // A null map sends no event at all, instead of sending an empty one.
            if (eventParameters != null) {
                send(FirebaseAnalyticsCustomEvent.WebEvent, eventParameters)
            }
        }
    }
}
