/*
 * Records Firebase analytics custom events for errors, notification-consent choices, checkbox
 * toggles, service-list actions and stamp-rally taps. Each public method works out a screen name
 * or label from its arguments and from ScreenType and TransactionType state. It then calls send
 * with an event type and a block that fills the FirebaseAnalyticsEventParams receiver through
 * infix setters. The error path reads its title and screen-name fallbacks from repository data on
 * every access, because data and centerTitleOnError are getters. The stamp-rally methods share the
 * parameters field, which a collector started in init fills; while it is null, their event label
 * is null.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

// The members of FirebaseAnalyticsEventComponent that are not merged into it: members from another
// version of the app that use ScreenType, TransactionType, AppLauncher,
// BaseRepositoryImpl, ItemModel and ExposerAction, which no file holds; nothing calls them.
// Left out of the build (tools/excluded.txt).

class FirebaseAnalyticsEventComponent {


    /**
     * スクリーン名を生成します。
     * レシーバーがnullの場合、スクリーン名は空文字になります。
     */
    private fun ScreenType?.getScreenName(transitionDestination: String? = null): String {
        // A null receiver and a null screenName both give an empty string, so the base name is
        // never null.
        val screenName = this?.screenName.orEmpty()
        // With a destination the name is wrapped, so screen "A" with destination "B" becomes
        // "A(B)".
        return if (transitionDestination != null) {
            "${screenName}(${transitionDestination})"
        } else {
            screenName
        }
    }
// inner class Error:

        private fun buildParams(
            value: String,
            errorForPrivilegeDetail: String?,
            screenName: String,
            params: FirebaseAnalyticsEventParams,
        ) {
            // イベントカテゴリ
            params setEventCategory "エラー"
            // イベントアクション
            params setEventAction value

            // Every screen except the privilege-detail one gets only its own name here and skips
            // the centre-title handling below.
            if (screenName != "特典詳細画面") {
                params setScreenName screenName
                return
            }

            // Only the privilege-detail screen gets here. The first and third cases take both
            // title and screen name from repository data, and the second writes a literal title
            // while keeping the given name. The remaining cases set no screen name at all.
            when (errorForPrivilegeDetail) {
                "8時間以内に取得した他サービス連携情報あり" -> {
                    // data is a getter, so each use calls getMyUserLoginAndPartnerInfo again
                    // rather than reusing one result.
                    params setCenterTitle data.getCenterTitleOnError()
                    params setScreenName data.getScreenNameOnError()
                }
                "8時間以内に取得した他サービス連携情報なし" -> {
                    // This is the four-letter string "null", not a null value.
                    params setCenterTitle "null"
                    params setScreenName screenName
                }
                "自分のuserID発行なし" -> {
                    params setCenterTitle data.getCenterTitleOnError()
                    params setScreenName data.getScreenNameOnError()
                }
                "パートナーのuserID発行なし" -> Unit
                else -> {}
            }
        }
// inner class Error:


        private val privilegeRepositoryImpl get() = BaseRepositoryImpl.privilegeRepositoryImpl
// inner class Error:


        /**
         * privilegeRepositoryImplから取得されたデータ
         */
        private val data get() = privilegeRepositoryImpl.getMyUserLoginAndPartnerInfo()
// inner class Error:


        private val centerTitleOnError get() = data.getCenterTitleOnError()
// inner class Error:


        fun onReceiveError(
            value: String,
            screenName: String,
            centerTitle: String? = null,
            errorForPrivilegeDetail: String? = null,
        ) {
            send(FirebaseAnalyticsCustomEvent.Error) {
                // buildParams runs first and the centre title is written after it. A non-null
                // centerTitle argument, or else a non-null repository fallback, therefore
                // overwrites any title buildParams set, including the literal "null".
                buildParams(
                    value = value,
                    errorForPrivilegeDetail = errorForPrivilegeDetail,
                    screenName = screenName,
                    params = this,
                )
                (centerTitle ?: centerTitleOnError)?.let {
                    this setCenterTitle it
                }
            }
        }
// inner class NotificationAgree:

        
        fun onTapToggleV6Version(isAgreed: Boolean) {
            // The V6 on-device-settings transaction takes precedence. Otherwise the name comes
            // from the device notification settings screen built around notificationDialogScreen.
            val screenName = when {
                TransactionType.V6OnDeviceSettings.isApplied() -> ScreenType.V6DeviceSettings.screenName
                else -> ScreenType.DeviceSettingNotification(notificationDialogScreen).screenName
            }

            sendAgreeNotification(isAgreed, screenName)
        }
// inner class NotificationAgree:

        
        fun onCloseDialogAgainFromDeviceSettingScreenV6Version(isAgreed: Boolean) {
            // The screen is fixed to the AppLauncher variant whatever the transaction state is.
            val screenName = ScreenType.DeviceSettingNotification(AppLauncher).screenName

            sendAgreeNotification(isAgreed, screenName)
        }
// inner class NotificationAgree:


        //同意ダイアログ
        fun onAgreedNotifications(
            isAgreed: Boolean,
            isNiceNeighborClick: Boolean
        ) {
            // Branches are tested in order, so NiceNeighbor wins when both it and V6 apply.
            // isNiceNeighborClick picks the Recommend name over the Normal one. SteadyRemember and
            // the fallback give the same permission-dialog name.
            val screenName = when {
                TransactionType.NiceNeighbor.isApplied() -> if (isNiceNeighborClick) ScreenType.NiceNeighborsRecommend.screenName else ScreenType.NiceNeighborsNormal.screenName
                TransactionType.V6OnDeviceSettings.isApplied() -> if (isNiceNeighborClick) ScreenType.V6NiceNeighborsRecommend.screenName else ScreenType.V6NiceNeighborsNormal.screenName
                TransactionType.SteadyRemember.isApplied() -> "パーミッションダイアログ"
                else -> "パーミッションダイアログ"
            }

            sendAgreeNotification(isAgreed, screenName)
        }
// inner class AnyAction:

        private fun buildParams(
            isActivated: Boolean,
            model: ItemModel,
            params: FirebaseAnalyticsEventParams
        ) {
            val exposerActionHolder = model.exposerAction
            // For ExposerAction.None no category, action or label is set, but onCheckBoxTap still
            // calls send with these unfilled params.
            if (exposerActionHolder == ExposerAction.None) return

            with(params) {
                setEventCategory("アクション")
                // The action text is chosen only by the boolean, so an activated checkbox logs the
                // "オン" text.
                setEventAction(if (isActivated) "オン" else "オフ")
                // No transition destination is passed, so the label is the bare screen name, or
                // empty when screenType or its name is null.
                setEventLabel(exposerActionHolder.screenType.getScreenName())
            }
        }
// inner class AnyAction:


        fun onCheckBoxTap(isActivated: Boolean, model: ItemModel) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                buildParams(isActivated, model, this)
            }
        }
// inner class ServiceList:

        
        fun onSuccessLocationPermission(isAgreed: Boolean) {
            // This and onFailedLocationPermission send the same fields and differ only in the
            // transition destination.
            val transitionDestination = ScreenType.ServiceListNearbyInformation.screenName

            send(FirebaseAnalyticsCustomEvent.Click) {
                // setTransitionDestination is applied to the value returned by setScreenName, so
                // both land on the same params through that chain.
                this setScreenName "携帯端末設定(位置情報設定ダイアログ)" setTransitionDestination transitionDestination

                this setEventCategory "位置情報設定"
                this setEventLabel "位置情報設定"
                // The flag is inverted, so isAgreed false logs isRejected true.
                this setIsRejected !isAgreed
            }
        }
// inner class ServiceList:


        fun onFailedLocationPermission(isAgreed: Boolean) {
            val transitionDestination = ScreenType.ServiceListJobHuntingAction.screenName

            send(FirebaseAnalyticsCustomEvent.Click) {
                this setScreenName "携帯端末設定(位置情報設定ダイアログ)" setTransitionDestination transitionDestination

                this setEventCategory "位置情報設定"
                this setEventLabel "位置情報設定"
                this setIsRejected !isAgreed
            }
        }
// inner class ServiceList:



        fun onTapWebAction(eventActionName: String) {
            send(FirebaseAnalyticsCustomEvent.ServiceList) {
                this setScreenName ScreenType.ServiceList.screenName
                this setEventCategory "Webアクション"
                // The caller's text is followed by a space and a fixed suffix, so "X" becomes "X
                // 詳細".
                this setEventAction "$eventActionName 詳細"
            }
        }
// inner class StampRally:
        init {
            // Each emission from getMasterInfo replaces parameters. A null emission still creates
            // a parameter object, with a null version, so labels become the string "null".
            scope.launch {
                local.getMasterInfo().collect {
                    parameters = StampRallyParameter(it?.masterVersion)
                }
            }
        }



        private val local = BaseRepositoryImpl.localInformationDataStore
// inner class StampRally:


        private var parameters: StampRallyParameter? = null
// inner class StampRally:


        fun onTapReceiveGift(cardStatus: String, rallyIndex: Int) {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "プレゼント受取"
                this setEventAction "タップ"
                // The label uses whichever master version was collected most recently, or is null
                // before the first emission.
                this setEventLabel parameters?.getScreenNameWithRallyIndex(rallyIndex)
            }
        }
// inner class StampRally:


        fun onResponseTap(rallyIndex: Int) {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "クイズ回答"
                this setEventAction "タップ"
                this setEventLabel parameters?.getScreenNameWithRallyIndex(rallyIndex)
            }
        }
// inner class StampRally:


        fun onStickerTap(rallyIndex: Int) {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "ステッカーダウンロード"
                this setEventAction "タップ"
                this setEventLabel parameters?.getScreenNameWithRallyIndex(rallyIndex)
            }
        }
// inner class StampRally:


        fun onStickerSaveTap(rallyIndex: Int) {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "ステッカー保存"
                this setEventAction "タップ"
                this setEventLabel parameters?.getScreenNameWithRallyIndex(rallyIndex)
            }
        }
// inner class StampRally:


        fun onBackIconTap(rallyIndex: Int) {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "戻るアイコン"
                this setEventAction "タップ"
                this setEventLabel parameters?.getScreenNameWithRallyIndex(rallyIndex)
            }
        }


/**
 * Turns a stamp-rally index into an event label chosen by the master version.
 */
private class StampRallyParameter(private val constantVersion: Int?) {

    fun getScreenNameWithRallyIndex(rallyIndex: Int): String {
        // With no version known, the label is the literal string "null" rather than a computed
        // name.
        if (constantVersion == null) return "null"
        // The index is shown one-based, so rallyIndex 0 with version 2 gives "閉じるボタン(1)".
        val index = rallyIndex + 1
        // Thresholds are tested highest first: version 3 or more, then 2, and anything below 2,
        // including negative values, falls to the last case.
        return when {
            constantVersion >= 3 -> { "用途不明($index)" }
            constantVersion >= 2 -> { "閉じるボタン($index)" }
            else ->  { "お気に入り($index)" }
        }
    }
}
}
