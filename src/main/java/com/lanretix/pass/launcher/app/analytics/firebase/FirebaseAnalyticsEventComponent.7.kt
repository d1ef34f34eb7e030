package com.lanretix.pass.launcher.app.analytics.firebase

class FirebaseAnalyticsEventComponent {

    inner class MusicPlayer {

        fun onMusicPlay(screenName: String, playlistId: String, playlistName: String, autoplay: String) {
            // send supplies the params object as the lambda receiver. The builder fills it in
            // place through apply and returns that same instance.
            send(FirebaseAnalyticsCustomEvent.MusicPlay) {
                buildMusicPlay(
                    screenName = screenName,
                    playlistId = playlistId,
                    playlistName = playlistName,
                    autoplay = autoplay,
                    params = this,
                )
            }
        }

        fun onMusicMiniplayerOpen(screenName: String, playlistId: String, playlistName: String) {
            send(FirebaseAnalyticsCustomEvent.MusicMiniplayerOpen) {
                buildMusicMiniplayerOpen(
                    screenName = screenName,
                    playlistId = playlistId,
                    playlistName = playlistName,
                    params = this,
                )
            }
        }

        fun onMusicMiniplayerClose(screenName: String, playlistId: String, playlistName: String) {
            send(FirebaseAnalyticsCustomEvent.MusicMiniplayerClose) {
                buildMusicMiniplayerClose(
                    screenName = screenName,
                    playlistId = playlistId,
                    playlistName = playlistName,
                    params = this,
                )
            }
        }

        fun onMusicFullplayerOpen(screenName: String, playlistId: String, playlistName: String) {
            send(FirebaseAnalyticsCustomEvent.MusicFullplayerOpen) {
                buildMusicFullplayerOpen(
                    screenName = screenName,
                    playlistId = playlistId,
                    playlistName = playlistName,
                    params = this,
                )
            }
        }

        /**
         * The nullable parameters default to null so a caller names only the fields that apply to
         * its tap. Nothing omitted is dropped from the event.
         */
        fun onTap(
            screenName: String,
            buttonName: String? = null,
            popupName: String? = null,
            playlistId: String? = null,
            playlistName: String? = null,
            actionName: String? = null,
        ) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                buildTap(
                    screenName = screenName,
                    buttonName = buttonName,
                    popupName = popupName,
                    playlistId = playlistId,
                    playlistName = playlistName,
                    actionName = actionName,
                    params = this,
                )
            }
        }

        private fun buildMusicPlay(
            screenName: String,
            playlistId: String,
            playlistName: String,
            autoplay: String,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            // The three generic fields are filled with "not set" rather than left empty, so these
            // events always carry the same keys as the other events.
            eventCategory = "not set"
            eventAction = "not set"
            eventLabel = "not set"
            // Only the first 100 characters of the screen name are kept, so a 130-character name
            // is sent as its first 100 and shorter names pass unchanged. Every music builder
            // applies the same cut.
            this.screenName = screenName.take(100)
            this.playlistId = playlistId
            this.playlistName = playlistName
            this.autoplay = autoplay
        }

        private fun buildMusicMiniplayerOpen(
            screenName: String,
            playlistId: String,
            playlistName: String,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            eventCategory = "not set"
            eventAction = "not set"
            eventLabel = "not set"
            this.screenName = screenName.take(100)
            this.playlistId = playlistId
            this.playlistName = playlistName
        }

        private fun buildMusicMiniplayerClose(
            screenName: String,
            playlistId: String,
            playlistName: String,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            eventCategory = "not set"
            eventAction = "not set"
            eventLabel = "not set"
            this.screenName = screenName.take(100)
            this.playlistId = playlistId
            this.playlistName = playlistName
        }

        private fun buildMusicFullplayerOpen(
            screenName: String,
            playlistId: String,
            playlistName: String,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            eventCategory = "not set"
            eventAction = "not set"
            eventLabel = "not set"
            this.screenName = screenName.take(100)
            this.playlistId = playlistId
            this.playlistName = playlistName
        }

        private fun buildTap(
            screenName: String,
            buttonName: String?,
            popupName: String?,
            playlistId: String?,
            playlistName: String?,
            actionName: String?,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            eventCategory = "not set"
            eventAction = "not set"
            eventLabel = "not set"
            this.screenName = screenName.take(100)
            // Each optional field left null by the caller is sent as "not set", so a Tap event
            // always carries all five parameters. A call with only buttonName fills the other four
            // with "not set".
            this.buttonName = buttonName ?: "not set"
            this.popupName = popupName ?: "not set"
            this.playlistId = playlistId ?: "not set"
            this.playlistName = playlistName ?: "not set"
            this.actionName = actionName ?: "not set"
        }
    }

    // Music auto-play setting events.
    inner class MusicAutoPlaySetting {

        // Button tap on the music auto-play setting modal.
        fun onDialogTap(screen: String, button: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) { buildDialogTap(screen, button, this) }
        }

        private fun buildDialogTap(
            screenName: String,
            buttonName: String,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            // The screen name is cut to 100 characters here as in the music events.
            this.screenName = screenName.take(100)
            eventCategory = "not set"
            eventAction = "not set"
            eventLabel = "not set"
            // The button name gets a fixed prefix joined by an underscore, so a button "OK" is
            // sent as "モーダル_OK". The popup name is a constant, so every tap from this modal groups
            // under one popup.
            this.buttonName = "モーダル_$buttonName"
            popupName = "音楽自動再生設定"
        }
    }

    // Location settings events, including the OS and SMPS location permission dialogs.
    inner class LocationSettings {

        // Confirm button tap on the prefecture selection screen.
        fun onButtonTap(area: String, prefecture: String) {
            send(FirebaseAnalyticsCustomEvent.ButtonTap) { buildButtonTap(area, prefecture, this) }
        }

        // Impression of the app location permission dialog.
        fun onOsDialogImp(screen: String) {
            send(FirebaseAnalyticsCustomEvent.OsDialogImp) { buildOsDialogImp(screen, this) }
        }

        // Button tap on the app location permission dialog.
        fun onOsDialogTap(screen: String, dialogButton: LocationDialogButton) {
            send(FirebaseAnalyticsCustomEvent.OsDialogTap) { buildOsDialogTap(screen, dialogButton, this) }
        }

        // Impression of the location settings dialog.
        fun onSmpsDialogImp(screen: String, dialogType: LocationDialogType) {
            send(FirebaseAnalyticsCustomEvent.SmpsDialogImp) { buildSmpsDialogImp(screen, dialogType, this) }
        }

        // Button tap on the location settings dialog.
        fun onSmpsDialogTap(
            screen: String,
            dialogType: LocationDialogType,
            dialogButton: LocationDialogButton,
        ) {
            send(FirebaseAnalyticsCustomEvent.SmpsDialogTap) {
                buildSmpsDialogTap(screen, dialogType, dialogButton, this)
            }
        }

        private fun buildButtonTap(
            area: String,
            prefecture: String,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            // One composed name is used for both the screen name and the category. An area "X"
            // gives "地域設定_都道府県選択画面_X" for both.
            val name = "地域設定_都道府県選択画面_$area"
            screenName = name
            eventCategory = name
            eventAction = "決定"
            // The chosen prefecture is sent twice, as the event label and as the button label, and
            // the action and button name are the same fixed text.
            eventLabel = prefecture
            buttonName = "決定"
            buttonLabel = prefecture
        }

        private fun buildOsDialogImp(
            screen: String,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            screenName = screen
            eventCategory = "アプリ位置情報許可ダイアログ"
            eventAction = "not set"
            eventLabel = "not set"
            dialogName = "アプリ位置情報許可ダイアログ"
        }

        private fun buildOsDialogTap(
            screen: String,
            dialogButton: LocationDialogButton,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            screenName = screen
            eventCategory = "アプリ位置情報許可ダイアログ"
            // The button label is sent both as the action and as the button name. The label is
            // left at "not set" because this dialog has no type.
            eventAction = dialogButton.label
            eventLabel = "not set"
            buttonName = dialogButton.label
            dialogName = "アプリ位置情報許可ダイアログ"
        }

        private fun buildSmpsDialogImp(
            screen: String,
            dialogType: LocationDialogType,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            screenName = screen
            eventCategory = "位置情報設定ダイアログ"
            eventAction = dialogType.eventAction
            eventLabel = "not set"
            dialogName = dialogType.dialogName
        }

        private fun buildSmpsDialogTap(
            screen: String,
            dialogType: LocationDialogType,
            dialogButton: LocationDialogButton,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            screenName = screen
            eventCategory = "位置情報設定ダイアログ"
            eventAction = dialogType.eventAction
            // The dialog type decides the category action and dialog name, and the button label
            // fills the label, button name and button label alike.
            eventLabel = dialogButton.label
            buttonName = dialogButton.label
            buttonLabel = dialogButton.label
            dialogName = dialogType.dialogName
        }
    }

    // Button labels used in the location dialog events.
    enum class LocationDialogButton(val label: String) {
        /**
         * The label string is the value written into the events, not the constant name. Renaming a
         * constant leaves the data unchanged, while editing a label changes what is reported.
         */
        Next("次へすすむ"),
        Set("設定へ"),
        CloseLabel("閉じる"),
        Accept("許可"),
        Deny("許可しない"),
    }
}
