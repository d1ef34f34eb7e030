package com.lanretix.pass.launcher.app.analytics.firebase

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Groups analytics events by screen or feature. Each property exposes one group whose methods fill
 * FirebaseAnalyticsEventParams and send through the repository.
 */
class FirebaseAnalyticsEventComponent @Inject constructor(
    private val repository: FirebaseAnalyticsRepository,
) {
    /**
     * Every send(customEvent, setting) call launches on this scope. Nothing in this class cancels
     * it, so it lives as long as the component, and so does the StampRally master-info collector.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    // 画面PV
    val pv get() = pvDelegate.value
    /**
     * Each event group is built on first access. lazy defaults to synchronized mode, so concurrent
     * first calls share one instance.
     */
    private val pvDelegate = lazy { Pv() }

    // アプリ起動
    val launch get() = launchDelegate.value
    private val launchDelegate = lazy { Launch() }

    // エラー
    val error get() = errorDelegate.value
    private val errorDelegate = lazy { Error() }
    val header get() = headerDelegate.value
    private val headerDelegate = lazy { Header() }
    val search get() = searchDelegate.value
    private val searchDelegate = lazy { Search() }
    val footer get() = footerDelegate.value
    private val footerDelegate = lazy { Footer() }
    val sideMenu get() = sideMenuDelegate.value
    private val sideMenuDelegate = lazy { SideMenu() }

    val homeInformation get() = homeInformationDelegate.value
    private val homeInformationDelegate = lazy { HomeInformation() }
    
    val homeShelfSortToggle get() = homeShelfSortToggleDelegate.value
    private val homeShelfSortToggleDelegate = lazy { HomeShelfSortToggle() }

    // 通知許諾設定
    val notificationAgree get() = notificationAgreeDelegate.value
    private val notificationAgreeDelegate = lazy { NotificationAgree() }

    val pushPermission get() = pushPermissionDelegate.value
    private val pushPermissionDelegate = lazy { PushPermission() }

    // 通話許諾設定
    val phonePermission get() = phonePermissionDelegate.value
    private val phonePermissionDelegate = lazy { PhonePermission() }

    // 音楽設定
    val musicAutoPlaySetting get() = musicAutoPlaySettingDelegate.value
    private val musicAutoPlaySettingDelegate = lazy { MusicAutoPlaySetting() }

    // 位置情報設定
    val locationSettings get() = locationSettingsDelegate.value
    private val locationSettingsDelegate = lazy { LocationSettings() }

    // 共通ダイアログ
    val updateDialogs get() = updateDialogsDelegate.value
    private val updateDialogsDelegate = lazy { UpdateDialogs() }
    
    // お気に入り画面
    val favorite get() = favoriteDelegate.value
    private val favoriteDelegate = lazy { Favorite() }

    // お気に入り音楽一覧
    val favoriteMusicList get() = favoriteMusicListDelegate.value
    private val favoriteMusicListDelegate = lazy { FavoriteMusicList() }

    // 音楽再生画面
    val musicPlayer get() = musicPlayerDelegate.value
    private val musicPlayerDelegate = lazy { MusicPlayer() }

    // お気に入り映像一覧
    val favoriteVideoList get() = favoriteVideoListDelegate.value
    private val favoriteVideoListDelegate = lazy { FavoriteVideoList() }

    // 映像詳細画面
    val videoDetail get() = videoDetailDelegate.value
    private val videoDetailDelegate = lazy { VideoDetail() }

    // 映像再生画面
    val videoPlayer get() = videoPlayerDelegate.value
    private val videoPlayerDelegate = lazy { VideoPlayer() }

    // ポイント還元UP
    val pontaPassBoost get() = pontaPassBoostDelegate.value
    private val pontaPassBoostDelegate = lazy { PontaPassBoost() }

    // スタンプラリー
    val stampRally get() = stampRallyDelegate.value
    /**
     * First access creates StampRally, whose init starts a long-lived collector on scope.
     */
    private val stampRallyDelegate = lazy { StampRally() }

    // サービス一覧画面
    val serviceList get() = serviceListDelegate.value
    private val serviceListDelegate = lazy { ServiceList() }

    // 修理代金サポート端末事前登録画面
    val repairSupportDevicePreEntry get() = repairSupportDevicePreEntryDelegate.value
    private val repairSupportDevicePreEntryDelegate = lazy { RepairSupportDevicePreEntry() }

    // 修理代金サポート受付画面
    val repairSupportEntry get() = repairSupportEntryDelegate.value
    private val repairSupportEntryDelegate = lazy { RepairSupportEntry() }

    // web画面のEvent
    val webEvent get() = webEventDelegate.value
    private val webEventDelegate = lazy { WebEvent() }

    // P PASS ログイン画面
    val pPassLogin get() = pPassLoginDelegate.value
    private val pPassLoginDelegate = lazy { PPassLogin() }
    val anyAction get() = anyActionDelegate.value
    private val anyActionDelegate = lazy { AnyAction() }
    val daily get() = dailyDelegate.value
    private val dailyDelegate = lazy { Daily() }
    val entertainment get() = entertainmentDelegate.value
    private val entertainmentDelegate = lazy { Entertainment() }
    val campaignFloatingButton get() = campaignFloatingButtonDelegate.value
    private val campaignFloatingButtonDelegate = lazy { CampaignFloatingButton() }
    val appealFloatingButton get() = appealFloatingButtonDelegate.value
    private val appealFloatingButtonDelegate = lazy { AppealFloatingButton() }
    val auIdSettings get() = auIdSettingsDelegate.value
    private val auIdSettingsDelegate = lazy { AuIdSettings() }

    val couponDetail get() = couponDetailDelegate.value
    private val couponDetailDelegate = lazy { CouponDetail() }
    val abTest get() = abTestDelegate.value
    private val abTestDelegate = lazy { AbTest() }

    /**
     * 文字列を引数の文字数ごとに分割し、各分割結果をonDivideの同じ位置の関数に渡すメソッド。
     * 分割結果が足りない位置の関数にはnullが渡される。
     */
    fun String.divideTo(size: Int, onDivide: List<(String?) -> Unit>) {
        // chunked throws IllegalArgumentException unless size is positive. For a 250-char string
        // with size 100, the chunks are 100, 100 and 50. With two callbacks the last 50 chars are
        // dropped, and extra callbacks beyond the chunk count receive null. An empty string yields
        // no chunks, so every callback gets null.
        val chunks = chunked(size)
        onDivide.forEachIndexed { index, onDivideItem ->
            onDivideItem(chunks.getOrNull(index))
        }
    }

    /**
     * スクリーン名を生成します。
     * レシーバーがnullの場合、スクリーン名は空文字になります。
     */
    private fun ScreenType?.getScreenName(transitionDestination: String? = null): String {
        // A null receiver or null screenName both become "". With a destination the result is
        // "name(dest)"; with a null receiver it is "(dest)".
        val screenName = this?.screenName.orEmpty()
        return if (transitionDestination != null) {
            "${screenName}(${transitionDestination})"
        } else {
            screenName
        }
    }

    /**
     * Eventの送信をするメソッド。
     * @param setting　CustomEventの生成後にParameterの編集をするブロック。
     */
    fun send(
        customEvent: FirebaseAnalyticsCustomEvent,
        setting: FirebaseAnalyticsEventParams.() -> Unit,
    ) {
        // The setting block runs later on an IO thread, after send has returned. Any state it
        // reads, such as StampRally.parameters, is read at that later time. Events sent back to
        // back may run concurrently, so their logging order is not fixed.
        scope.launch {
            customEvent.send(setting)
        }
    }

    /**
     * Firebase Analyticsのカスタムイベントを送信します。
     * @param eventParameters カスタムイベントに付加するカスタムパラメータ。
     */
    fun send(customEvent: FirebaseAnalyticsCustomEvent,eventParameters: Map<String, JsonElement>,) {
        // Unlike the block overload, this logs synchronously on the caller's thread, without going
        // through scope.
        repository.logEvent(customEvent, eventParameters)
    }

    // open: 「開く」/ close: 「閉じる」 / not set: 「遷移」
    val Boolean?.openStatLabel: String get() = when (this) {
        true -> "開く"
        false -> "閉じる"
        null -> "遷移"
    }

    val Boolean?.badgeStat: String get() = when (this) {
        true -> "有"
        false -> "無"
        // A null badge state is recorded as the literal "not set".
        null -> "not set"
    }

    val dailyContentsEidtScreenName: String get() = "デイリーカード編集"

    /**
     * 画面PV系イベント。
     */
    inner class Pv

    // ログイン
    inner class PPassLogin () {
        fun sendPPassLogin () {
            send(FirebaseAnalyticsCustomEvent.PPassLogin) {}
        }
    }

    /**
     * アプリ起動系イベント。
     */
    inner class Launch {
        private fun buildParams(startTypeString: String, screenName: String, params: FirebaseAnalyticsEventParams) {
            params setEventCategory "アプリ起動状況"
            params setEventAction startTypeString
            params setScreenName screenName
        }

        fun sendAppStartEvent(startTypeString: String, screenName: String) {
            send(FirebaseAnalyticsCustomEvent.Launch) {
                buildParams(
                    startTypeString = startTypeString,
                    screenName = screenName,
                    params = this,
                )
            }
        }

    }

    /**
     * エラー系イベント。
     */
    inner class Error {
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

            // Only 特典詳細画面 consults errorForPrivilegeDetail. Every other screen keeps the caller's
            // screenName and returns here.
            if (screenName != "特典詳細画面") {
                params setScreenName screenName
                return
            }

            when (errorForPrivilegeDetail) {
                "8時間以内に取得した他サービス連携情報あり" -> {
                    // data is a getter, so each access calls getMyUserLoginAndPartnerInfo again.
                    // These two lines fetch twice, and the values may come from different
                    // snapshots.
                    params setCenterTitle data.getCenterTitleOnError()
                    params setScreenName data.getScreenNameOnError()
                }
                "8時間以内に取得した他サービス連携情報なし" -> {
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

        /**
         * Resolved on every access through the BaseRepositoryImpl static holder, so it must be
         * initialised before any Error event is sent.
         */
        private val privilegeRepositoryImpl get() = BaseRepositoryImpl.privilegeRepositoryImpl

        /**
         * privilegeRepositoryImplから取得されたデータ
         */
        private val data get() = privilegeRepositoryImpl.getMyUserLoginAndPartnerInfo()

        private val centerTitleOnError get() = data.getCenterTitleOnError()

        fun onReceiveError(
            value: String,
            screenName: String,
            centerTitle: String? = null,
            errorForPrivilegeDetail: String? = null,
        ) {
            send(FirebaseAnalyticsCustomEvent.Error) {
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
    }

    inner class Header

    inner class Search

    inner class Footer

    inner class SideMenu

    // ホームお知らせエリア
    inner class HomeInformation {
        fun buildParams(categoryName: String, title: String, params: FirebaseAnalyticsEventParams) {
            params setScreenName "ホーム"
            params setEventCategory "お知らせエリア($categoryName)"
            params setEventAction "タップ"
            params setEventLabel title
        }

        fun onTap(categoryName: String, title: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                buildParams(categoryName, title, this)
            }
        }

        /**
         * ホームウィジェットからのタップ時に送信する。
         */
        fun onClickFromHomeWidget() {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                this setScreenName "ウィジェット"
                this setEventCategory "お知らせエリア(お知らせプレビューカード)"
                this setEventAction "タップ"
            }
        }
    }
    
    // ホーム棚並び替えのトグルボタン
    inner class HomeShelfSortToggle {
        fun onChangeToggle(isOn: Boolean) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                this setScreenName "ホーム"
                this setEventCategory "棚の並び替え"
                // On is reported as おすすめ順, off as 固定.
                this setEventAction (if (isOn) "おすすめ順" else "固定")
            }
        }
    }

    // 通話許諾設定（パーミッション系）
    inner class PhonePermission {
        private fun buildParameters(isAgreed: Boolean, screenName: String, params: FirebaseAnalyticsEventParams) {
            with(params) {
                setScreenName(screenName)
                setEventCategory("通話設定")
                setEventLabel("通話許諾")
                // Analytics records rejection, so the flag is the inverse of isAgreed.
                setIsRejected(!isAgreed)
            }
        }

        fun sendAgreePhone(
            isAgreed: Boolean,
            screenName: String,
        ) {
            send(FirebaseAnalyticsCustomEvent.Click) {
                buildParameters(isAgreed, screenName, this)
            }
        }

        fun onCloseDialogAgainFromDeviceSettingScreen(isAgreed: Boolean) {
            // Reuses sendAgreePhone with the fixed device-settings screen name, so category, label
            // and rejection mapping match a normal phone-permission event.
            sendAgreePhone(isAgreed, screenName = "携帯端末設定(「端末設定」画面)")
        }
    }

    // 通知許諾設定（パーミッション系）
    inner class NotificationAgree {
        private fun buildParameters(isAgreed: Boolean, screenName: String, params: FirebaseAnalyticsEventParams) {
            with(params) {
                setScreenName(screenName)
                setEventCategory("通知設定")
                setEventLabel("通知許諾")
                setIsRejected(!isAgreed)
            }
        }

        fun sendAgreeNotification(
            isAgreed: Boolean,
            screenName: String,
        ) {
            send(FirebaseAnalyticsCustomEvent.Click) {
                buildParameters(isAgreed, screenName, this)
            }
        }

        fun onTapToggle(isAgreed: Boolean, fromFirst: Boolean, firstTime: Boolean) {
            // fromFirst picks the dialog origin; firstTime only matters when fromFirst is true.
            // With fromFirst false the device-settings name is used whatever firstTime is.
            val screenName = when {
                fromFirst -> when {
                    firstTime -> "初回起動時(プロセス開始時パーミッション確認用ダイアログ)"
                    else -> "ABテスト用画面(通知許諾ダイアログ)"
                }
                else -> "携帯端末設定(通知許諾ダイアログ)"
            }

            sendAgreeNotification(isAgreed, screenName)
        }
        
        fun onTapToggleV6Version(isAgreed: Boolean) {
            val screenName = when {
                // The V6 device settings name takes priority whenever that transaction applies;
                // otherwise the name comes from the notification dialog screen.
                TransactionType.V6OnDeviceSettings.isApplied() -> ScreenType.V6DeviceSettings.screenName
                else -> ScreenType.DeviceSettingNotification(notificationDialogScreen).screenName
            }

            sendAgreeNotification(isAgreed, screenName)
        }

        fun onCloseDialogAgainFromDeviceSettingScreen(isAgreed: Boolean) {
            val screenName = "携帯端末設定(「端末設定」画面)"

            sendAgreeNotification(isAgreed, screenName)
        }
        
        fun onCloseDialogAgainFromDeviceSettingScreenV6Version(isAgreed: Boolean) {
            // Uses the AppLauncher variant of DeviceSettingNotification, not the literal name from
            // the non-V6 method above.
            val screenName = ScreenType.DeviceSettingNotification(AppLauncher).screenName

            sendAgreeNotification(isAgreed, screenName)
        }

        //同意ダイアログ
        fun onAgreedNotifications(
            isAgreed: Boolean,
            isNiceNeighborClick: Boolean
        ) {
            // The first applied transaction wins, so NiceNeighbor takes precedence over
            // V6OnDeviceSettings when both apply. Every other case is reported as パーミッションダイアログ.
            val screenName = when {
                TransactionType.NiceNeighbor.isApplied() -> if (isNiceNeighborClick) ScreenType.NiceNeighborsRecommend.screenName else ScreenType.NiceNeighborsNormal.screenName
                TransactionType.V6OnDeviceSettings.isApplied() -> if (isNiceNeighborClick) ScreenType.V6NiceNeighborsRecommend.screenName else ScreenType.V6NiceNeighborsNormal.screenName
                TransactionType.SteadyRemember.isApplied() -> "パーミッションダイアログ"
                else -> "パーミッションダイアログ"
            }

            sendAgreeNotification(isAgreed, screenName)
        }
    }

    // 音楽設定
    inner class MusicAutoPlaySetting {
        private fun buildParams(isAutoPlay: Boolean, params: FirebaseAnalyticsEventParams) {
            params setScreenName "音楽画面"
            params setEventCategory "音楽設定"
            params setEventAction "自動再生"
            params setEventLabel "自動再生"
            params setIsAutoPlay isAutoPlay
        }

        fun onChangeMusicAutoPlay(isAutoPlay: Boolean) {
            send(FirebaseAnalyticsCustomEvent.MusicSetting) {
                buildParams(isAutoPlay, this)
            }
        }
    }

    // 位置情報設定
    inner class LocationSettings {
        fun onSuccessLocationPermission() {
            send(FirebaseAnalyticsCustomEvent.Click) {
                this setScreenName "携帯端末設定(位置情報設定ダイアログ)"
                this setEventCategory "位置情報設定"
                this setEventLabel "位置情報設定"
                // Success and failure differ only in isRejected. Screen, category and label are
                // identical.
                this setIsRejected false
            }
        }

        fun onFailedLocationPermission() {
            send(FirebaseAnalyticsCustomEvent.Click) {
                this setScreenName "携帯端末設定(位置情報設定ダイアログ)"
                this setEventCategory "位置情報設定"
                this setEventLabel "位置情報設定"
                this setIsRejected true
            }
        }
    }

    // 共通ダイアログ
    inner class UpdateDialogs {
        fun onTapUpdateNow() {
            send(FirebaseAnalyticsCustomEvent.Click) {
                this setScreenName "アップデートポップアップ"
                this setEventCategory "アップデート"
                this setEventLabel "今すぐアップデート"
            }
        }

        fun onTapUpdateLater() {
            send(FirebaseAnalyticsCustomEvent.Click) {
                this setScreenName "アップデートポップアップ"
                this setEventCategory "アップデート"
                this setEventLabel "あとでアップデート"
            }
        }
    }

    // 「au ID設定」画面 (auID)
    inner class AuIdSettings {
        fun onLogin() {
            send(FirebaseAnalyticsCustomEvent.Login) {
                this setScreenName "au ID設定"
                this setMethod "auID"
            }
        }
    }

    inner class CampaignFloatingButton {
        /**
         * With two 100-char slots, only the first 200 chars of the URL are recorded. A URL shorter
         * than 100 chars sets the sub label to null.
         */
        private fun buildParams(urlString: String, params: FirebaseAnalyticsEventParams) {
            params setEventCategory "フッター"
            params setEventAction "キャンペーン_フローティングボタン"
            // URLを100文字ごとに分割し、イベントラベルとサブラベルに設定する
            urlString.divideTo(
                size =  100,
                onDivide = listOf(
                    { params setEventLabel it },
                    { params setEventLabelSub it },
                )
            )
        }

        fun onTap(urlString: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                buildParams(urlString, this)
            }
        }
    }

    inner class AppealFloatingButton {
        private fun buildParams(urlString: String, params: FirebaseAnalyticsEventParams) {
            params setEventCategory "フッター"
            params setEventAction "広報_フローティングボタン"
            // Unlike CampaignFloatingButton, the whole URL goes into one label without splitting.
            params setEventLabel urlString
        }

        fun onTap(urlString: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                buildParams(urlString, this)
            }
        }
    }

    inner class Daily {
        private fun buildParams(nativeName: String, setEventAction: String, params: FirebaseAnalyticsEventParams) {
            params setEventCategory "デイリーカードボタン"
            params setEventAction setEventAction
            params setEventLabel nativeName
        }

        fun onDailyCardTap(nativeName: String, setEventAction: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                buildParams(nativeName, setEventAction, this)
            }
        }
    }

    inner class Entertainment {
        private fun buildParams(urlString: String, params: FirebaseAnalyticsEventParams) {
            params setEventCategory "エンターテイメント"
            params setEventAction "使い方画面"
            params setEventLabel urlString
        }

        fun onTapMusicStreamHowToGuide(urlString: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                buildParams(urlString, this)
            }
        }
        fun onTapVideoStreamHowToGuide(urlString: String) {
            // Shares buildParams with the music guide, so both carry エンターテイメント/使い方画面. Only the
            // event type tells them apart: VideoSetting here, Tap for music.
            send(FirebaseAnalyticsCustomEvent.VideoSetting) {
                buildParams(urlString, this)
            }
        }

    }

    // AnyActionのチェックボックスタップイベント
    inner class AnyAction {
        private fun buildParams(
            isActivated: Boolean,
            model: ItemModel,
            params: FirebaseAnalyticsEventParams
        ) {
            val exposerActionHolder = model.exposerAction
            // For ExposerAction.None no parameters are set, but the Tap event is still sent, with
            // empty params.
            if (exposerActionHolder == ExposerAction.None) return

            with(params) {
                setEventCategory("アクション")
                setEventAction(if (isActivated) "オン" else "オフ")
                // A null screenType gives an empty label through getScreenName.
                setEventLabel(exposerActionHolder.screenType.getScreenName())
            }
        }

        fun onCheckBoxTap(isActivated: Boolean, model: ItemModel) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                buildParams(isActivated, model, this)
            }
        }
    }


    // お気に入り画面
    inner class Favorite {
        fun onTapLeaveFavorite() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "お気に入り"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }
    }

    // お気に入り音楽一覧
    inner class FavoriteMusicList {
        fun onTapLeaveMusicList() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "お気に入り音楽一覧"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }
    }

    // お気に入り映像一覧
    inner class FavoriteVideoList {
        fun onTapLeaveMusicList() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "お気に入り映像"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }
    }

    // 音楽再生画面
    inner class MusicPlayer {
        fun onTapLeaveMusicPlayer() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "音楽再生"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }
    }

    // 映像詳細画面
    inner class VideoDetail {
        fun onTapLeaveVideoDetail() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "お気に入り映像詳細"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }
    }

    // 映像再生画面
    inner class VideoPlayer {
        fun onTapLeaveVideoPlayer() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "映像再生"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }
    }

    inner class CouponDetail

    // ポイント還元UP
    inner class PontaPassBoost {
        fun onPontaPointTap() {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                this setScreenName "ポイント還元UP"
                this setEventCategory "ファーストビュー"
                this setEventLabel "Pontaポイント確認"
            }
        }
    }

    // サービス一覧画面
    inner class ServiceList {
        private fun buildParams(nativeName: String, params: FirebaseAnalyticsEventParams) {
            params setEventCategory "サービス一覧_スクロール"
            params setEventAction "タップ"
            params setEventLabel nativeName
        }

        fun onScrollServiceList(nativeName: String) {
            send(FirebaseAnalyticsCustomEvent.ServiceList) {
                buildParams(nativeName, this)
            }
        }

        fun onTapNickName(newNickName: String, screenName: String) {
            send(FirebaseAnalyticsCustomEvent.ServiceList) {
                this setScreenName screenName
                this setEventCategory "サービス設定(ニックネーム)"
                this setEventAction "変更"
                when {
                    // An empty nickname is recorded as 未設定 rather than an empty label. A blank
                    // nickname of spaces is sent as is.
                    newNickName.isEmpty() -> this setEventLabel "未設定"
                    else -> this setEventLabel newNickName
                }
            }
        }
        
        fun onSuccessLocationPermission(isAgreed: Boolean) {
            val transitionDestination = ScreenType.ServiceListNearbyInformation.screenName

            send(FirebaseAnalyticsCustomEvent.Click) {
                // Success and failure send the same screen name, category and label. They differ
                // only in transition destination and in the caller's isAgreed.
                this setScreenName "携帯端末設定(位置情報設定ダイアログ)" setTransitionDestination transitionDestination

                this setEventCategory "位置情報設定"
                this setEventLabel "位置情報設定"
                this setIsRejected !isAgreed
            }
        }

        fun onFailedLocationPermission(isAgreed: Boolean) {
            val transitionDestination = ScreenType.ServiceListJobHuntingAction.screenName

            send(FirebaseAnalyticsCustomEvent.Click) {
                this setScreenName "携帯端末設定(位置情報設定ダイアログ)" setTransitionDestination transitionDestination

                this setEventCategory "位置情報設定"
                this setEventLabel "位置情報設定"
                this setIsRejected !isAgreed
            }
        }


        fun onTapWebAction(eventActionName: String) {
            send(FirebaseAnalyticsCustomEvent.ServiceList) {
                this setScreenName ScreenType.ServiceList.screenName
                this setEventCategory "Webアクション"
                this setEventAction "$eventActionName 詳細"
            }
        }
    }

    // 修理代金サポート端末事前登録画面
    inner class RepairSupportDevicePreEntry {
        fun onRegistered() {
            send(FirebaseAnalyticsCustomEvent.Callback) {
                this setEventCategory "修理代金サポート_端末事前登録完了"
                this setEventLabel "端末事前登録完了"
            }
        }
    }

    // 修理代金サポート受付画面
    inner class RepairSupportEntry {
        fun buildParams(params: FirebaseAnalyticsEventParams) {
            params setEventCategory "修理代金サポート_受付登録完了"
            params setEventLabel "受付登録完了"
        }
        fun onRegistered() {
            send(FirebaseAnalyticsCustomEvent.Callback) {
                buildParams(this)
            }
        }
    }

    /**
     * Agree系
     */

    inner class PushPermission {
        private fun buildParams(isAgreed: Boolean, params: FirebaseAnalyticsEventParams) {
            params setEventCategory "通知設定"
            params setEventAction "通知許諾"
            // Same inversion here: an agreed push permission is sent as isRejected false.
            params setIsRejected !isAgreed
        }

        fun sendAgreePush(isAgreed: Boolean) {
            send(FirebaseAnalyticsCustomEvent.Agree) {
                buildParams(isAgreed, this)
            }
        }
    }

    // Web系

    /**
     * WebView経由で受け取ったイベントパラメータを、Firebase Analyticsのカスタムイベントとして送信します。
     * パラメータがnullの場合は送信しません。
     */
    inner class WebEvent {
        fun onWebEvent(eventParameters: Map<String, JsonElement>?) {
            // A null map sends nothing. A non-null map, even an empty one, is logged.
            eventParameters?.let {
                send(FirebaseAnalyticsCustomEvent.WebEvent, it)
            }
        }
    }

    /**
     * Abテストの呼び出し
     */
    inner class AbTest{

        fun abTestEntryReadAvailable(forceReload: Boolean, testId: String) {
            send(FirebaseAnalyticsCustomEvent.Fetch) {
                this setForceReload forceReload
                this setCenterTitleId testId
            }
        }

        fun abTestParticipate(testId: String, userId: String, userType: Int) {
            send(FirebaseAnalyticsCustomEvent.Fetch) {
                this setCenterTitleId testId
                this setUmaUserId userId
                this setUserType userType
            }
        }

    }

    inner class StampRally {

        private val local = BaseRepositoryImpl.localInformationDataStore

        private var parameters: StampRallyParameter? = null

        /**
         * Starts collecting as soon as stampRally is first accessed. Until the first emission,
         * parameters stays null, so every rallyIndex label sent before then is null.
         */
        init {
            scope.launch {
                local.getMasterInfo().collect {
                    // A null master info gives a null version, which makes labels the literal
                    // "null", not a null label.
                    parameters = StampRallyParameter(it?.masterVersion)
                }
            }
        }

        fun onTapReceiveGift(cardStatus: String, rallyIndex: Int) {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "プレゼント受取"
                this setEventAction "タップ"
                this setEventLabel parameters?.getScreenNameWithRallyIndex(rallyIndex)
            }
        }

        fun onResponseTap(rallyIndex: Int) {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "クイズ回答"
                this setEventAction "タップ"
                this setEventLabel parameters?.getScreenNameWithRallyIndex(rallyIndex)
            }
        }

        fun onStickerTap(rallyIndex: Int) {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "ステッカーダウンロード"
                this setEventAction "タップ"
                this setEventLabel parameters?.getScreenNameWithRallyIndex(rallyIndex)
            }
        }

        fun onStickerSaveTap(rallyIndex: Int) {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "ステッカー保存"
                this setEventAction "タップ"
                this setEventLabel parameters?.getScreenNameWithRallyIndex(rallyIndex)
            }
        }

        fun onBackIconTap(rallyIndex: Int) {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "戻るアイコン"
                this setEventAction "タップ"
                this setEventLabel parameters?.getScreenNameWithRallyIndex(rallyIndex)
            }
        }

        fun onOkStickerSaveClick() {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "ステッカー保存失敗ダイアログ"
                this setEventAction "タップ"
                this setEventLabel "OK"
            }
        }

        fun onAllowStickerSaveForAndroidTenClick() {
            send(FirebaseAnalyticsCustomEvent.StampRallyClick) {
                this setEventCategory "アプリログインメモリへのアクセス権限ダイアログ"
                this setEventAction "タップ"
                this setEventLabel "許可"
            }
        }
    }
}

private class StampRallyParameter(private val constantVersion: Int?) {

    fun getScreenNameWithRallyIndex(rallyIndex: Int): String {
        // A missing version yields the literal string "null". rallyIndex is zero-based and shown
        // one-based: version 2 with index 0 gives "閉じるボタン(1)". Thresholds are checked from highest
        // down: 3 or more, then 2, then everything below.
        if (constantVersion == null) return "null"
        val index = rallyIndex + 1
        return when {
            constantVersion >= 3 -> { "用途不明($index)" }
            constantVersion >= 2 -> { "閉じるボタン($index)" }
            else ->  { "お気に入り($index)" }
        }
    }
}
