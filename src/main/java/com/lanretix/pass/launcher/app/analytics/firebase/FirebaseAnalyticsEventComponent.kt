/*
 * Builds analytics custom events for the app's screens, dialogs and features and sends them to
 * FirebaseAnalyticsRepository. Each feature has an inner class, reached through a property created
 * on first use. Its methods fill a FirebaseAnalyticsEventParams block with fixed category, action
 * and label texts plus caller data, then pass that block and an event kind to send. send starts a
 * coroutine on this component's own IO scope, so callers never wait and events are not guaranteed
 * to reach the repository in call order. Shared helpers cut long texts into 100-character pieces,
 * read query parameters from launch URIs and map nullable booleans to label texts. Most AB-test
 * methods also check the current login status before sending.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

import android.net.Uri
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.LoginStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Takes its only dependency, the repository, through constructor injection. Every inner component
 * below holds an implicit reference to this instance, and all of their events go through its two
 * send overloads.
 */
class FirebaseAnalyticsEventComponent @Inject constructor(private val repository: FirebaseAnalyticsRepository) {


    /**
     * Constants exposed to other classes sit next to private texts that only this class uses.
     * URI_PARAM_KEY_MEDID is the query key that getMedId reads.
     */
    companion object {
        /**
         * イベントパラメータの上限値
         */
        const val EVENT_PARAM_MAX_VALUE = 500

        /**
         * Reproのポップアップソース固定値
         */
        const val POPUP_SOURCE_REPRO = "smps_popup"

        /**
         * uriパラメータキー medId
         */
        const val URI_PARAM_KEY_MEDID = "medid"

        /**
         * The reload texts below are read only by AnyAction.onReload: the category, the action,
         * and the start or completed value for actionName.
         */
        private const val EVENT_CATEGORY_HOME = "ホーム"
        private const val EVENT_LABEL_RELOAD = "【更新】引っ張って更新"
        private const val EVENT_ACTION_RELOAD_START = "開始"
        private const val EVENT_ACTION_RELOAD_COMPLETED = "終了"
        /**
         * Holds the same text that AuIdSettings.onLogin writes as a literal into the method
         * parameter.
         */
        private const val METHOD_AU_ID = "auID"
    }

    /**
     * One scope is shared by all sends. SupervisorJob keeps one failed send from cancelling the
     * scope or the sends running beside it. Dispatchers.IO moves the repository call off the
     * caller's thread, and because that pool runs on several threads, two sends may reach the
     * repository in either order.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Each component is created on the first read of its property and reused after that. Kotlin's
     * default lazy is synchronized, so two threads reading the property at the same time still get
     * the same instance.
     */
    val pv: Pv by lazy { Pv() }
    val launch: Launch by lazy { Launch() }
    val error: Error by lazy { Error() }
    val anyAction: AnyAction by lazy { AnyAction() }
    val header: Header by lazy { Header() }
    val search: Search by lazy { Search() }
    val footer: Footer by lazy { Footer() }
    val sideMenu: SideMenu by lazy { SideMenu() }
    val daily: Daily by lazy { Daily() }
    val entertainment: Entertainment by lazy { Entertainment() }
    val campaignFloatingButton: CampaignFloatingButton by lazy { CampaignFloatingButton() }
    val appealFloatingButton: AppealFloatingButton by lazy { AppealFloatingButton() }
    val homeInformation: HomeInformation by lazy { HomeInformation() }
    val homeShelfSortToggle: HomeShelfSortToggle by lazy { HomeShelfSortToggle() }
    val notificationAgree: NotificationAgree by lazy { NotificationAgree() }
    val auIdSettings: AuIdSettings by lazy { AuIdSettings() }
    val phonePermission: PhonePermission by lazy { PhonePermission() }
    val musicAutoPlaySetting: MusicAutoPlaySetting by lazy { MusicAutoPlaySetting() }
    val locationSettings: LocationSettings by lazy { LocationSettings() }
    val updateDialogs: UpdateDialogs by lazy { UpdateDialogs() }
    val favorite: Favorite by lazy { Favorite() }
    val favoriteMusicList: FavoriteMusicList by lazy { FavoriteMusicList() }
    val musicPlayer: MusicPlayer by lazy { MusicPlayer() }
    val favoriteVideoList: FavoriteVideoList by lazy { FavoriteVideoList() }
    val videoDetail: VideoDetail by lazy { VideoDetail() }
    val videoPlayer: VideoPlayer by lazy { VideoPlayer() }
    val couponDetail: CouponDetail by lazy { CouponDetail() }
    val pontaPassBoost: PontaPassBoost by lazy { PontaPassBoost() }
    val stampRally: StampRally by lazy { StampRally() }
    val serviceList: ServiceList by lazy { ServiceList() }
    val repairSupportDevicePreEntry: RepairSupportDevicePreEntry by lazy { RepairSupportDevicePreEntry() }
    val repairSupportEntry: RepairSupportEntry by lazy { RepairSupportEntry() }
    val pushPermission: PushPermission by lazy { PushPermission() }
    val abTest: AbTest by lazy { AbTest() }
    val webEvent: WebEvent by lazy { WebEvent() }
    val pPassLogin: PPassLogin by lazy { PPassLogin() }

    /**
     * Returns at once and leaves the work to a coroutine on scope. The setting block is passed on
     * unchanged from inside that coroutine, so this method never runs it on the caller's thread.
     * Every inner component's event, except WebEvent, goes through this overload.
     */
    fun send(
        customEvent: FirebaseAnalyticsCustomEvent,
        setting: (FirebaseAnalyticsEventParams).() -> Unit
    ) {
        scope.launch {
            repository.sendCustomEvent(customEvent, setting)
        }
    }

    /**
     * Works like the block-based overload but hands the repository a ready map of JSON values.
     * WebEvent uses it to forward parameters that arrive already built.
     */
    fun send(
        customEvent: FirebaseAnalyticsCustomEvent,
        eventParameters: Map<String, JsonElement>
    ) {
        scope.launch {
            repository.sendCustomEvent(customEvent, eventParameters)
        }
    }

    /**
     * Returns the URI's text without its query. The fragment is kept, because only clearQuery is
     * applied. Null input gives null.
     */
    private fun getPageHost(pageHost: Uri?): String? {

        return pageHost?.buildUpon()?.clearQuery()?.build()?.toString()
    }

    /**
     * Gives the full URI text, or null for a null URI. pontaPassAppOpenSend uses this result both
     * to pick the icon-open case and as the text value.
     */
    private fun getUrl(url: Uri?): String? {

        return url?.toString()
    }

    /**
     * Each getter from here down reads one query parameter from the launch URI. The result is null
     * when the URI is null or the key is absent. Android's getQueryParameter returns the first
     * decoded value when a key repeats, and it throws for non-hierarchical URIs.
     */
    private fun getSerial(serial: Uri?): String? {

        return serial?.getQueryParameter("serial")
    }

    /**
     * Reads the key held in URI_PARAM_KEY_MEDID rather than a literal, unlike the getters beside
     * it.
     */
    private fun getMedId(medId: Uri?): String? {

        return medId?.getQueryParameter(URI_PARAM_KEY_MEDID)
    }

    private fun getSrcId(srcId: Uri?): String? {

        return srcId?.getQueryParameter("srcid")
    }

    /**
     * The next four getters read the adj_-prefixed keys by their exact names. A key with no value
     * gives an empty string, not null.
     */
    private fun getAdjT(adjT: Uri?): String? {

        return adjT?.getQueryParameter("adj_t")
    }

    private fun getAdjCampaign(adjCampaign: Uri?): String? {

        return adjCampaign?.getQueryParameter("adj_campaign")
    }

    private fun getAdjAdgroup(adjAdgroup: Uri?): String? {

        return adjAdgroup?.getQueryParameter("adj_adgroup")
    }

    private fun getAdjCreative(adjCreative: Uri?): String? {

        return adjCreative?.getQueryParameter("adj_creative")
    }

    /**
     * Reads the branch key. Like the other getters, it returns null when the key is absent, and
     * the caller passes that null on to the setter.
     */
    private fun getBranch(branch: Uri?): String? {

        return branch?.getQueryParameter("branch")
    }

    /**
     * 文字列を引数の文字数ごとに分割し、各分割結果をonDivideの同じ位置の関数に渡すメソッド。
     * 分割結果が足りない位置の関数にはnullが渡される。
     */
    fun String.divideTo(size: Int, onDivide: List<(String?) -> Unit>) {
        // chunked needs size above zero and throws otherwise. Example: a 230-character text with
        // size 100 gives pieces of 100, 100 and 30. With five callbacks, the fourth and fifth get
        // null. An empty text gives no pieces, so every callback gets null.
        val chunks = chunked(size)
        // Only as many pieces as there are callbacks are used. A 600-character text with five
        // callbacks drops its sixth piece without notice.
        onDivide.forEachIndexed { index, onDivideItem ->
            onDivideItem(chunks.getOrNull(index))
        }
    }

    // open: 「開く」/ close: 「閉じる」 / not set: 「遷移」
    val Boolean?.openStatLabel: String get() = when (this) {
        true -> "開く"
        false -> "閉じる"
        null -> "遷移"
    }

    /**
     * Has the same three-way mapping that SideMenu.onSideMenuItemTap writes inline for badgeFlag.
     * A null badge state becomes the text "not set", not an absent value.
     */
    val Boolean?.badgeStat: String get() = when (this) {
        true -> "有"
        false -> "無"
        null -> "not set"
    }

    /**
     * Screen name shared by the daily card save event. The property name is used as it stands.
     */
    val dailyContentsEidtScreenName: String get() = "デイリーカード編集"

    /**
     * ホーム 棚の並び替えトグル
     */
    inner class HomeShelfSortToggle {

        /**
         * Sends a Tap with a fixed screen and category. isOn picks the recommended-order action;
         * false picks the fixed-order action.
         */
        fun onChangeToggle(isOn: Boolean) {

            send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "ホーム"
                eventCategory = "棚の並び替え"
                eventAction = if (isOn) "おすすめ順" else "固定"
            }
        }
    }

    /**
     * Launch イベントコンポーネント
     *
     */
    inner class Launch {
        /**
         * Fills category, action and screen on the given params. sendAppStartEvent passes its own
         * receiver as params, so the values land on the event being built.
         */
        private fun buildParams(startTypeString: String, screenName: String, params: FirebaseAnalyticsEventParams) {
            params setEventCategory "アプリ起動状況"
            params setEventAction startTypeString
            params setScreenName screenName
        }

        /**
         * The start type text goes straight into eventAction without checks, so callers define its
         * format.
         */
        fun sendAppStartEvent(startTypeString: String, screenName: String) {
            send(FirebaseAnalyticsCustomEvent.Launch) {
                buildParams(
                    startTypeString = startTypeString,
                    screenName = screenName,
                    params = this,
                )
            }
        }
        /**
         * Counts as an icon launch: the URI is null, so pontaPassAppOpenSend takes the icon_open
         * branch and sets no query-derived values.
         */
        fun pontaPassAppOpen() {
            pontaPassAppOpen(null, AppOpenType.IconOpen)
        }

        /**
         * Passes this@FirebaseAnalyticsEventComponent so the private URI getters of the outer
         * class can be called through an explicit reference.
         */
        fun pontaPassAppOpen(uri: Uri?, openType: AppOpenType) {
            send(FirebaseAnalyticsCustomEvent.PontaPassAppOpen) {
                pontaPassAppOpenSend(openType, this@FirebaseAnalyticsEventComponent, uri, this)
            }
        }

        /**
         * openType only sets eventAction. Whether URI details are sent depends only on the URI. A
         * LinkOpen call with a null or empty URI still sends text "icon_open", and an IconOpen
         * call with a URI sends the URL and its parameters.
         */
        private fun pontaPassAppOpenSend(
            openType: AppOpenType,
            component: FirebaseAnalyticsEventComponent,
            uri: Uri?,
            params: FirebaseAnalyticsEventParams
        ) {
            params.setEventCategory("起動")
            params.setEventAction(openType.action)
            // Both null and an empty URI text count as no link here.
            if (component.getUrl(uri).isNullOrEmpty()) {
                params.setText("icon_open")
            } else {
                // The URL text is cut to its first 500 characters, the same number held in
                // EVENT_PARAM_MAX_VALUE. Each parameter below is null when its key is missing from
                // the query.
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

    /**
     * Pv イベントコンポーネント
     *
     */
    inner class Pv {
        /**
         * Keeps a long screen name in up to five 100-character pieces, so names up to 500
         * characters are sent in full across screenName1 to screenName5.
         */
        fun onScreenView(screen: String) {
            send(FirebaseAnalyticsCustomEvent.ScreenView) {
                // 画面名を分割して screenName1〜5 に設定する
                screen.divideTo(
                    100,
                    listOf<(String?) -> Unit>(
                        { screenName1 = it },
                        { screenName2 = it },
                        { screenName3 = it },
                        { screenName4 = it },
                        { screenName5 = it },
                    )
                )
                // screenName holds only the first piece. A 230-character name gives screenName its
                // first 100 characters, and an empty name leaves it null.
                this.screenName = this.screenName1
            }
        }

        // 音楽プレイヤー向け。プレイリストの情報も送る
        fun onScreenViewMusicPlayer(
            screen: String,
            playlistId: String,
            playlistName: String,
        ) {
            // Splits the screen name the same way as onScreenView and adds the playlist ID and
            // name unchanged, with no length limit.
            send(FirebaseAnalyticsCustomEvent.ScreenView) {
                // 画面名を分割して screenName1〜5 に設定する
                screen.divideTo(
                    100,
                    listOf<(String?) -> Unit>(
                        { screenName1 = it },
                        { screenName2 = it },
                        { screenName3 = it },
                        { screenName4 = it },
                        { screenName5 = it },
                    )
                )
                this.screenName = this.screenName1
                this.playlistId = playlistId
                this.playlistName = playlistName
            }
        }
    }

    /**
     * Error イベントコンポーネント
     *
     */
    inner class Error {
        /**
         * Always sets errorCode to "not set". The caller's errorCd goes into eventAction, and
         * errorMsg fills both eventLabel and errorMessage.
         */
        fun onErrorCustomLogin(screen: String, errorCd: String, errorMsg: String) {
            send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                screenName = screen
                eventCategory = "ログインエラー"
                eventAction = errorCd
                eventLabel = errorMsg
                errorName = "ログインエラー"
                errorCode = "not set"
                errorMessage = errorMsg
            }
        }

        /**
         * The enum gives the action and label. errorCd and errorMsg may be null and are passed on
         * as they are.
         */
        fun onErrorCustomLola(
            screen: String,
            lolaErrorType: LOLaErrorType,
            errorCd: String?,
            errorMsg: String?
        ) {
            send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                screenName = screen
                eventCategory = "LOLaエラー"
                eventAction = lolaErrorType.action
                eventLabel = lolaErrorType.label
                errorName = "LOLaエラー"
                errorCode = errorCd
                errorMessage = errorMsg
            }
        }

        /**
         * Fixes screen, category and action, and sends only the code as the variable part. No
         * label or error name is set here.
         */
        fun onErrorCustomLemonade(code: String) {
            send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                screenName = "スプラッシュ"
                eventCategory = "システムauID取得処理"
                eventAction = "エラーコード取得_Lemonade"
                errorCode = code
            }
        }

        /**
         * The caller chooses the action text, which separates retry stages under one fixed
         * category.
         */
        fun onErrorCustomPrincipalRetry(action: String, code: String) {
            send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                screenName = "スプラッシュ"
                eventCategory = "ユーザー情報取得処理"
                eventAction = action
                errorCode = code
            }
        }

        /**
         * Reports an SSL error for either the target or the source of a page load. When both URIs
         * are given, the target wins.
         */
        fun onErrorCustomSSL(screen: String, errorCd: String, to: Uri?, from: Uri?) {
            send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
                screenName = screen
                eventCategory = "SSLエラー表示"
                // The fallback chain prefers to, then from, then "not set". errorMessage below
                // repeats the same chain.
                eventAction = to?.toString() ?: from?.toString() ?: "not set"
                eventLabel = errorCd
                errorName = "WebViewSSLエラー"
                // The prefix depends only on whether to is null, not on from. With to non-null and
                // errorCd "E", the code is the target-error prefix followed by "_E".
                errorCode =
                    if (to != null) "遷移先エラー_$errorCd" else "遷移元エラー_$errorCd"
                errorMessage = to?.toString() ?: from?.toString() ?: "not set"
            }
        }
    }

    /**
     * AnyAction イベントコンポーネント
     *
     */
    inner class AnyAction {
        /**
         * Sends one Reload event at the start and one at the end of a pull-to-refresh. isStart
         * picks the actionName. The constant named as a label goes into eventAction, and
         * eventLabel stays "not set".
         */
        fun onReload(screen: String, isStart: Boolean) {
            send(
                customEvent = FirebaseAnalyticsCustomEvent.Reload,
                setting = {
                    screenName = screen
                    eventCategory = EVENT_CATEGORY_HOME
                    eventAction = EVENT_LABEL_RELOAD
                    eventLabel = "not set"
                    actionName = if (isStart) {
                        EVENT_ACTION_RELOAD_START
                    } else {
                        EVENT_ACTION_RELOAD_COMPLETED
                    }
                }
            )
        }
    }

    /**
     * Header イベントコンポーネント
     *
     */
    inner class Header {

        /**
         * The enum supplies the action text. Some enum entries share a text, so those taps look
         * the same in the event.
         */
        fun onHeaderTap(
            screen: String,
            headerTapType: HeaderTapType
        ) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                onHeaderTapSend(screen, headerTapType, this)
            }
        }

        private fun onHeaderTapSend(
            screen: String,
            headerTapType: HeaderTapType,
            params: FirebaseAnalyticsEventParams
        ) {
            // The screen name is cut to 100 characters. Other header values are fixed, so only the
            // screen and the enum change per event.
            params.setScreenName(screen.take(100))
            params.setEventCategory("ヘッダー")
            params.setEventAction(headerTapType.action)
        }
    }

    /**
     * Search イベントコンポーネント
     *
     */
    inner class Search {
        // 人気カテゴリアコーディオン開閉タップ
        fun onAccordionTapFavoriteCategory(
            largeCategoryName: String,
            midCategoryName: String,
            isOpen: Boolean?
        ) {
            // When isOpen is null, the tap counts as a move to another screen rather than a
            // toggle. The label is then just the mid category, and actionName becomes the move
            // text from openStatLabel.
            send(FirebaseAnalyticsCustomEvent.AccordionTap) {
                this.screenName = "検索_人気カテゴリ_$largeCategoryName"
                this.eventCategory = "検索"
                this.eventAction = "人気カテゴリ_$midCategoryName"
                // Example: mid category "A" with isOpen true gives "A", then the accordion text,
                // then the open text. With false, the close text comes last instead.
                this.eventLabel =
                    if (isOpen == null) midCategoryName else (midCategoryName + "_アコーディオン" + isOpen.openStatLabel)
                this.actionName = isOpen.openStatLabel
                this.accordionName = "人気カテゴリ_${largeCategoryName}_${midCategoryName}"
            }
        }

        // 急上昇ワードアコーディオン開閉タップ
        fun onAccordionTapSoaringWord(
            screen: String,
            isOpen: Boolean
        ) {
            // isOpen is non-null here, so the label and actionName always carry the open or close
            // text.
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
            // The large category is part of the screen name, the small category names the action
            // and label, and listItemName joins the mid and small names with an underscore.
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
            // searchType always equals eventAction, since both come from getAction with the same
            // argument. A null search word becomes "not set" in searchWord, but the label gets an
            // empty tail instead.
            send(FirebaseAnalyticsCustomEvent.SearchModalTap) {
                this.screenName = screen
                this.eventCategory = "検索"
                this.eventAction = searchModalTapType.getAction(categoryName)
                this.eventLabel = searchModalTapType.getLabel(categoryName, search)
                this.searchType = searchModalTapType.getAction(categoryName)
                this.searchWord = search ?: "not set"
            }
        }
    }

    /**
     * Footer イベントコンポーネント
     *
     */
    inner class Footer {

        /**
         * The screen name fills both screenName and eventCategory, so a login tap is grouped by
         * the screen it came from.
         */
        fun onButtonTapLogin(screen: String) {
            send(FirebaseAnalyticsCustomEvent.ButtonTap) {
                onButtonTapLoginSend(screen, this)
            }
        }

        private fun onButtonTapLoginSend(
            screen: String,
            params: FirebaseAnalyticsEventParams
        ) {
            params.setScreenName(screen)
            params.setEventCategory(screen)
            params.setEventAction("ログインボタン押下")
            params.setEventLabel("au IDでログインしてください")
            params.setButtonName("au IDログインボタン")
            params.setButtonLabel("au IDでログインしてください")

        }

        /**
         * Sets no eventAction. The tapped tab is known only from eventLabel.
         */
        fun onTabBarTap(
            screen: String,
            tabType: TabType,
            jackFooterName: String?
        ) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                onTabBarTapSend(screen, jackFooterName, tabType, this)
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
            // orEmpty then ifEmpty sends both null and "" to the enum label. Example:
            // jackFooterName null with tabType Find gives the Find label. A non-empty name
            // replaces the tab label.
            params.setEventLabel(jackFooterName.orEmpty().ifEmpty { tabType.label })
        }
    }

    /**
     * SideMenu イベントコンポーネント
     *
     */
    inner class SideMenu {
        /**
         * Written as an expression body returning send's Unit. The screen name appears both alone
         * and inside the category, and one text fills both eventLabel and listItemName.
         */
        fun onSideMenuItemTap(
            screen: String,
            itemTitleOrBannerName: String,
            hasBadge: Boolean?,
        ) = send(FirebaseAnalyticsCustomEvent.SideMenuItemTap) {
            screenName = screen
            eventCategory = "サイドメニュー_$screen"
            eventAction = "サイドメニュー"
            eventLabel = itemTitleOrBannerName
            listItemName = itemTitleOrBannerName
            // Gives the same result as the badgeStat extension, written out inline.
            badgeFlag = when (hasBadge) {
                true -> "有"
                false -> "無"
                null -> "not set"
            }
        }
    }

    /**
     * Daily イベントコンポーネント
     *
     */
    inner class Daily {
        /**
         * The parameter named setEventAction is a String. In the infix call, the first
         * setEventAction is the setter and the second is that String.
         */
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
        /**
         * Sent as ButtonTap with the shared edit-screen name. contentOrder is set to null on
         * purpose.
         */
        fun onDailySaveButtonTap(name: String, label: String, sortPattern: String) {
            send(FirebaseAnalyticsCustomEvent.ButtonTap) {
                screenName = dailyContentsEidtScreenName
                buttonName = name
                buttonLabel = label
                pattern = sortPattern
                contentOrder = null // TODO : これいるのか？
            }
        }
    }

    /**
     * Entertainment イベントコンポーネント
     *
     */
    inner class Entertainment {
        private fun buildParams(urlString: String, params: FirebaseAnalyticsEventParams) {
            params setEventCategory "エンターテイメント"
            params setEventAction "使い方画面"
            params setEventLabel urlString
        }

        /**
         * Sends a Tap with the how-to URL as the label. The video variant below uses the same
         * params but a different event kind.
         */
        fun onTapMusicStreamHowToGuide(urlString: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                buildParams(urlString, this)
            }
        }
        /**
         * Uses VideoSetting rather than Tap as the event kind. The category and action are the
         * same as the music guide, so only the event kind tells the two apart.
         */
        fun onTapVideoStreamHowToGuide(urlString: String) {
            send(FirebaseAnalyticsCustomEvent.VideoSetting) {
                buildParams(urlString, this)
            }
        }
        /**
         * A single text link with every value fixed. It is sent as TextLinkTap, and both the link
         * name and label have the same text.
         */
        fun onTextLinkTap() {
            send(FirebaseAnalyticsCustomEvent.TextLinkTap) {
                screenName = "ホーム"
                eventCategory = "ホーム"
                eventAction = "動画自動再生設定"
                eventLabel = "動画自動再生設定_ct"
                textLinkName = "動画自動再生設定"
                textLinkLabel = "動画自動再生設定"
            }
        }
    }

    /**
     * CampaignFloatingButton イベントコンポーネント
     *
     */
    inner class CampaignFloatingButton {
        /**
         * Splits the URL across two fields. A URL of 100 characters or less leaves eventLabelSub
         * null, and characters past 200 are dropped. For example, 250 characters fill both fields,
         * and the last 50 are not sent.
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
        /**
         * The shown text, ID and type name come from the passed property. The ID is used as the
         * button name.
         */
        fun onButtonTap(content: FirebaseAnalyticsEventProperty) {
            send(
                customEvent = FirebaseAnalyticsCustomEvent.ButtonTap,
                setting = {
                    screenName = "ホーム"
                    eventCategory = EVENT_CATEGORY_HOME
                    eventAction = "ホーム固定導線"
                    eventLabel = content.typeName
                    buttonName = content.id
                    buttonLabel = content.text
                }
            )
        }
    }

    /**
     * AppealFloatingButton イベントコンポーネント
     *
     */
    inner class AppealFloatingButton {
        /**
         * Unlike the campaign button, the full URL goes into eventLabel uncut.
         */
        private fun buildParams(urlString: String, params: FirebaseAnalyticsEventParams) {
            params setEventCategory "フッター"
            params setEventAction "広報_フローティングボタン"
            params setEventLabel urlString
        }

        fun onTap(urlString: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                buildParams(urlString, this)
            }
        }
        /**
         * All values are fixed, so every call sends the same event.
         */
        fun onButtonTap() {
            send(
                customEvent = FirebaseAnalyticsCustomEvent.ButtonTap,
                setting = {
                    screenName = "ホーム"
                    eventCategory = EVENT_CATEGORY_HOME
                    eventAction = "入会ボタン"
                    eventLabel = "入会する"
                    buttonName = "入会フローティングボタン"
                    buttonLabel = "入会する"
                }
            )
        }
    }

    /**
     * HomeInformation イベントコンポーネント
     *
     */
    inner class HomeInformation {
        /**
         * Public, unlike most builders. The category wraps categoryName in parentheses, for
         * example "お知らせエリア(X)" for category X.
         */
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
            // Sets no label. The widget screen and the preview-card category are the only things
            // that mark this event.
            send(FirebaseAnalyticsCustomEvent.Tap) {
                this setScreenName "ウィジェット"
                this setEventCategory "お知らせエリア(お知らせプレビューカード)"
                this setEventAction "タップ"
            }
        }
        /**
         * The prefix goes in front of a fixed suffix in the category. The impression, tap and
         * close events of this component all share that category, so they can be grouped.
         */
        fun onImpression(categoryPrefix: String, label: String) {
            send(FirebaseAnalyticsCustomEvent.Impression) {
                onImpressionSend(categoryPrefix, label, this)
            }
        }
        private fun onImpressionSend(
            categoryPrefix: String,
            label: String,
            params: FirebaseAnalyticsEventParams
        ) {
            params.setScreenName("ホーム")
            params.setEventCategory("${categoryPrefix}_ホームお知らせ枠")
            params.setEventLabel(label)
        }

        /**
         * Same category and label as onImpression, plus a caller-given action.
         */
        fun onInformationTap(categoryPrefix: String, label: String, action: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                onInformationTapSend(categoryPrefix, label, action, this)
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

        /**
         * Label and action are fixed, so only the prefix tells which information area was closed.
         */
        fun onCloseTap(categoryPrefix: String) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                onCloseTapSend(categoryPrefix, this)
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

    /**
     * NotificationAgree イベントコンポーネント
     *
     */
    inner class NotificationAgree {
        /**
         * Sends agreement as its inverse: isRejected is true when isAgreed is false.
         */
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

        /**
         * Picks the screen name from two flags. If fromFirst and firstTime are both true, it is
         * the first-launch screen. If fromFirst is true and firstTime false, it is the AB-test
         * screen. If fromFirst is false, it is the device-setting name, and firstTime is ignored.
         */
        fun onTapToggle(isAgreed: Boolean, fromFirst: Boolean, firstTime: Boolean) {
            val screenName = when {
                fromFirst -> when {
                    firstTime -> "初回起動時(プロセス開始時パーミッション確認用ダイアログ)"
                    else -> "ABテスト用画面(通知許諾ダイアログ)"
                }
                else -> "携帯端末設定(通知許諾ダイアログ)"
            }

            sendAgreeNotification(isAgreed, screenName)
        }

        /**
         * Uses a fixed device-settings screen name and the same Click event path as the toggle.
         */
        fun onCloseDialogAgainFromDeviceSettingScreen(isAgreed: Boolean) {
            val screenName = "携帯端末設定(「端末設定」画面)"

            sendAgreeNotification(isAgreed, screenName)
        }

        /**
         * おえーえすだいあろぐ、の表示を送信する。
         */
        fun onOsDialogImp(screen: String) {
            // Calls the params setters directly, since the block runs with the params as its
            // receiver. Action and label are fixed to "not set".
            send(FirebaseAnalyticsCustomEvent.OsDialogImp) {
                setScreenName(screen)

                setEventCategory("通知許諾ダイアログ")
                setEventAction("not set")
                setEventLabel("not set")
                setDialogName("通知許諾ダイアログ")
            }
        }

        /**
         * おえーえすだいあろぐ、の表示タップを送信する。
         */
        fun onOsDialogTap(screen: String, button: NotificationAgreeButton) {
            send(FirebaseAnalyticsCustomEvent.OsDialogTap) {
                setScreenName(screen)
                setEventCategory("通知許諾ダイアログ")
                setEventAction(button.text)
                setEventLabel("not set")
                setButtonName(button.text)
                setDialogName("通知許諾ダイアログ")
            }
        }

        /**
         * SMPSダイアログの表示を送信する。
         */
        fun onSmpsDialogImp(screen: String) {
            // Category, action and label are all "not set". Only dialogName and the screen tell
            // this impression apart.
            send(FirebaseAnalyticsCustomEvent.SmpsDialogImp) {
                setScreenName(screen)

                setEventCategory("not set")
                setEventAction("not set")
                setEventLabel("not set")
                setDialogName("通知許諾促進ダイアログ")
            }
        }

        /**
         * SMPSダイアログのタップを送信する。
         */
        fun onSmpsDialogTap(screen: String) {
            send(FirebaseAnalyticsCustomEvent.SmpsDialogTap) {
                setScreenName(screen)

                setEventCategory("通知許諾訴求ポップアップ")
                setEventAction("タップ")
                setEventLabel("次へ")
                setButtonName("次へ")
                setButtonLabel("次へ")
                setDialogName("通知許諾促進ダイアログ")
            }
        }
    }

    /**
     * AuIdSettings イベントコンポーネント
     *
     */
    inner class AuIdSettings {
        /**
         * The method value equals the text in METHOD_AU_ID but is written as a literal here.
         */
        fun onLogin() {
            send(FirebaseAnalyticsCustomEvent.Login) {
                screenName = "au ID設定"
                method = "auID"
            }
        }
    }

    /**
     * PhonePermission イベントコンポーネント
     *
     */
    inner class PhonePermission {
        /**
         * Same shape as NotificationAgree.buildParameters with a call-permission category and
         * label. isRejected is again the inverse of isAgreed.
         */
        private fun buildParameters(isAgreed: Boolean, screenName: String, params: FirebaseAnalyticsEventParams) {
            with(params) {
                setScreenName(screenName)
                setEventCategory("通話設定")
                setEventLabel("通話許諾")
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

        /**
         * Passes the screen by named argument into sendAgreePhone, so it reuses the Click path
         * with a fixed device-settings name.
         */
        fun onCloseDialogAgainFromDeviceSettingScreen(isAgreed: Boolean) {
            sendAgreePhone(isAgreed, screenName = "携帯端末設定(「端末設定」画面)")
        }

        /**
         * SMPSダイアログのタップを送信する。
         */
        fun onSmpsDialogTap(screen: String, isPositive: Boolean) {
            // isPositive picks both the button name and its label. The label check is written as
            // !isPositive, but it gives the same pairing: true gives the settings text for both,
            // and false gives the close name with a cross label.
            send(FirebaseAnalyticsCustomEvent.SmpsDialogTap) {
                setScreenName(screen)

                setEventCategory("not set")
                setEventAction("not set")
                setEventLabel("not set")
                setButtonName(if (isPositive) "設定画面へ" else "バツボタン")
                setButtonLabel(if (!isPositive) "✕" else "設定画面へ")
                setDialogName("電話の状態パーミッション許諾促進ダイアログ（Androidのみ）")
            }
        }

        /**
         * SMPSダイアログの表示を送信する。
         */
        fun onSmpsDialogImp(screen: String) {
            send(FirebaseAnalyticsCustomEvent.SmpsDialogImp) {
                setScreenName(screen)

                setEventCategory("not set")
                setEventAction("not set")
                setEventLabel("not set")
                setDialogName("電話の状態パーミッション許諾促進ダイアログ（Androidのみ）")
            }
        }
    }

    /**
     * MusicAutoPlaySetting イベントコンポーネント
     *
     */
    inner class MusicAutoPlaySetting {
        /**
         * Sends the toggle state through setIsAutoPlay, with every other value fixed to the music
         * settings texts.
         */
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

        // Button tap on the music auto-play setting modal.
        fun onDialogTap(screen: String, button: String) {
            // The builder's returned params are ignored. Only its changes to the receiver matter.
            send(FirebaseAnalyticsCustomEvent.Tap) { buildDialogTap(screen, button, this) }
        }

        /**
         * apply returns the same params it changed. The button name gets a modal prefix, so "X"
         * becomes "モーダル_X", and the screen name is cut to 100 characters.
         */
        private fun buildDialogTap(
            screenName: String,
            buttonName: String,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            this.screenName = screenName.take(100)
            eventCategory = "not set"
            eventAction = "not set"
            eventLabel = "not set"
            this.buttonName = "モーダル_$buttonName"
            popupName = "音楽自動再生設定"
        }
    }

    /**
     * LocationSettings イベントコンポーネント
     *
     */
    inner class LocationSettings {
        /**
         * The success and failure methods differ only in isRejected: false here, true below.
         */
        fun onSuccessLocationPermission() {
            send(FirebaseAnalyticsCustomEvent.Click) {
                this setScreenName "携帯端末設定(位置情報設定ダイアログ)"
                this setEventCategory "位置情報設定"
                this setEventLabel "位置情報設定"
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

        /**
         * One text built from the area serves as both screen name and category. The prefecture
         * fills both label and buttonLabel.
         */
        private fun buildButtonTap(
            area: String,
            prefecture: String,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            val name = "地域設定_都道府県選択画面_$area"
            screenName = name
            eventCategory = name
            eventAction = "決定"
            eventLabel = prefecture
            buttonName = "決定"
            buttonLabel = prefecture
        }

        /**
         * Category and dialog name are the same fixed text. Only the screen changes.
         */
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

        /**
         * The button label is used as both eventAction and buttonName.
         */
        private fun buildOsDialogTap(
            screen: String,
            dialogButton: LocationDialogButton,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            screenName = screen
            eventCategory = "アプリ位置情報許可ダイアログ"
            eventAction = dialogButton.label
            eventLabel = "not set"
            buttonName = dialogButton.label
            dialogName = "アプリ位置情報許可ダイアログ"
        }

        /**
         * The enum gives action and dialog name. For most entries these are the same text, because
         * dialogName defaults to eventAction.
         */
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

        /**
         * Extends the impression builder with the button label in eventLabel, buttonName and
         * buttonLabel.
         */
        private fun buildSmpsDialogTap(
            screen: String,
            dialogType: LocationDialogType,
            dialogButton: LocationDialogButton,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            screenName = screen
            eventCategory = "位置情報設定ダイアログ"
            eventAction = dialogType.eventAction
            eventLabel = dialogButton.label
            buttonName = dialogButton.label
            buttonLabel = dialogButton.label
            dialogName = dialogType.dialogName
        }
    }

    /**
     * UpdateDialogs イベントコンポーネント
     *
     */
    inner class UpdateDialogs {
        /**
         * The now and later methods differ only in eventLabel.
         */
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
        /**
         * isForceUpdate picks the same prefix for both the category and the dialog name, so they
         * always agree.
         */
        fun onSmpsDialogImp(screen: String, isForceUpdate: Boolean) = send(
            FirebaseAnalyticsCustomEvent.SmpsDialogImp,
        ) {
            val updateType = if (isForceUpdate) "強制" else "任意"
            screenName = screen
            eventCategory = "${updateType}アップデート"
            eventAction = "not set"
            eventLabel = "not set"
            dialogName = "${updateType}アップデートダイアログ"
        }

        /**
         * isPositive has three states. Null stands for the forced dialog with a single OK. True
         * and false stand for the optional dialog's yes and no.
         */
        fun onSmpsDialogTap(
            screen: String,
            isPositive: Boolean?,
        ) = send(
            FirebaseAnalyticsCustomEvent.SmpsDialogTap,
        ) {
            // The update type depends only on isPositive being null, so a non-null value always
            // reports the optional update.
            val updateType = if (isPositive == null) "強制" else "任意"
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

    /**
     * Favorite イベントコンポーネント
     *
     */
    inner class Favorite {
        /**
         * Fixed screen and targeted group. The other components' leave methods follow the same
         * pattern.
         */
        fun onTapLeaveFavorite() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "お気に入り"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }

        /**
         * Optional values default to null and are passed on as null, so they are not turned into
         * "not set" as in MusicPlayer.buildTap.
         */
        fun onButtonTap(
            screenName: String,
            buttonName: String? = null,
            buttonLabel: String? = null,
            popupName: String? = null,
            pattern: String? = null
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyButtonTap(screenName, buttonName, buttonLabel, popupName, pattern)
        }

        /**
         * A private member extension, so each inner class can define its own applyButtonTap with
         * different parameters without conflict. The this. prefix is needed because the parameters
         * shadow the params properties.
         */
        private fun FirebaseAnalyticsEventParams.applyButtonTap(
            screenName: String,
            buttonName: String?,
            buttonLabel: String?,
            popupName: String?,
            pattern: String?
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
            this.buttonLabel = buttonLabel
            this.popupName = popupName
            this.pattern = pattern
        }

        /**
         * linkOutside is turned into a text flag below. The IDs and label are sent uncut.
         */
        fun onCouponTap(
            screenName: String,
            contentId: String,
            contentLabel: String,
            linkOutside: Boolean,
            brandId: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyCouponTap(screenName, contentId, contentLabel, linkOutside, brandId)
        }

        private fun FirebaseAnalyticsEventParams.applyCouponTap(
            screenName: String,
            contentId: String,
            contentLabel: String,
            linkOutside: Boolean,
            brandId: String,
        ) {
            this.screenName = screenName.take(100)
            this.contentId = contentId
            this.contentLabel = contentLabel
            // Example: linkOutside true sends "ext", and false sends "int".
            this.intOrExt = if (linkOutside) "ext" else "int"
            this.brandId = brandId
        }

        /**
         * Only the screen name is cut to 100 characters. The playlist and frame values go through
         * uncut.
         */
        fun onMusicTap(
            screenName: String,
            playlistId: String,
            playlistName: String,
            frameName: String,
            ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyMusicTap(screenName, playlistId, playlistName, frameName)
        }

        private fun FirebaseAnalyticsEventParams.applyMusicTap(
            screenName: String,
            playlistId: String,
            playlistName: String,
            frameName: String,
        ) {
            this.screenName = screenName.take(100)
            this.playlistId = playlistId
            this.playlistName = playlistName
            this.frameName = frameName
        }

        /**
         * Every argument is required here, unlike onButtonTap, and all are written as given.
         */
        fun onTabTap(
            screenName: String,
            buttonName: String,
            buttonLabel: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyTabTap(screenName, buttonName, buttonLabel)
        }

        private fun FirebaseAnalyticsEventParams.applyTabTap(
            screenName: String,
            buttonName: String,
            buttonLabel: String,
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
            this.buttonLabel = buttonLabel
        }

        /**
         * textLinkLabel may be null and is sent as is.
         */
        fun onTextLinkTap(
            screenName: String,
            textLinkName: String,
            textLinkLabel: String?,
            ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyTextLinkTap(screenName, textLinkName, textLinkLabel)
        }

        private fun FirebaseAnalyticsEventParams.applyTextLinkTap(
            screenName: String,
            textLinkName: String,
            textLinkLabel: String?
        ) {
            this.screenName = screenName.take(100)
            this.textLinkName = textLinkName
            this.textLinkLabel = textLinkLabel
        }

        /**
         * Screen, series and episode titles are each cut to 100 characters. frameName is not.
         */
        fun onVideoTap(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
            frameName: String,
            ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyVideoTap(screenName, seriesTitle, episodeTitle, frameName)
        }

        private fun FirebaseAnalyticsEventParams.applyVideoTap(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
            frameName: String,
        ) {
            this.screenName = screenName.take(100)
            this.seriesTitle = seriesTitle.take(100)
            this.episodeTitle = episodeTitle.take(100)
            this.frameName = frameName
        }
    }

    /**
     * FavoriteMusicList イベントコンポーネント
     *
     */
    inner class FavoriteMusicList {
        /**
         * Leaving the music list is sent as BackToHome with this screen's name.
         */
        fun onTapLeaveMusicList() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "お気に入り音楽一覧"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }

        /**
         * buttonName is required and buttonLabel may be null, unlike Favorite.onButtonTap where
         * both may be null.
         */
        fun onButtonTap(
            screenName: String,
            buttonName: String,
            buttonLabel: String?,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyButtonTap(screenName, buttonName, buttonLabel)
        }

        private fun FirebaseAnalyticsEventParams.applyButtonTap(
            screenName: String,
            buttonName: String,
            buttonLabel: String?
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
            this.buttonLabel = buttonLabel
        }

        fun onContentTap(
            screenName: String,
            playlistId: String,
            playlistName: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyContentTap(screenName, playlistId, playlistName)
        }

        private fun FirebaseAnalyticsEventParams.applyContentTap(
            screenName: String,
            playlistId: String,
            playlistName: String,
        ) {
            this.screenName = screenName.take(100)
            this.playlistId = playlistId
            this.playlistName = playlistName
        }

        /**
         * pattern may be null. The popup and button names are required.
         */
        fun onModalButtonTap(
            screenName: String,
            buttonName: String,
            popupName: String,
            pattern: String?,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyModalButtonTap(screenName, buttonName, popupName, pattern)
        }

        private fun FirebaseAnalyticsEventParams.applyModalButtonTap(
            screenName: String,
            buttonName: String,
            popupName: String,
            pattern: String?,
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
            this.popupName = popupName
            this.pattern = pattern
        }
    }

    /**
     * MusicPlayer イベントコンポーネント
     *
     */
    inner class MusicPlayer {
        fun onTapLeaveMusicPlayer() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "音楽再生"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }

        /**
         * autoplay is a String chosen by the caller, not a Boolean. The fixed category, action and
         * label are all "not set".
         */
        fun onMusicPlay(screenName: String, playlistId: String, playlistName: String, autoplay: String) {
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

        /**
         * The miniplayer and fullplayer open and close methods send the same kind of params under
         * different event kinds.
         */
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
         * Every optional value defaults to null. buildTap turns each null into "not set", so the
         * event always carries every field.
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

        /**
         * Every builder in this class returns the params it changed through apply. The send blocks
         * ignore that return value.
         */
        private fun buildMusicPlay(
            screenName: String,
            playlistId: String,
            playlistName: String,
            autoplay: String,
            params: FirebaseAnalyticsEventParams,
        ): FirebaseAnalyticsEventParams = params.apply {
            eventCategory = "not set"
            eventAction = "not set"
            eventLabel = "not set"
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

        /**
         * Example: a call with only screenName sends "not set" in buttonName, popupName,
         * playlistId, playlistName and actionName.
         */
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
            this.buttonName = buttonName ?: "not set"
            this.popupName = popupName ?: "not set"
            this.playlistId = playlistId ?: "not set"
            this.playlistName = playlistName ?: "not set"
            this.actionName = actionName ?: "not set"
        }
    }

    /**
     * FavoriteVideoList イベントコンポーネント
     *
     */
    inner class FavoriteVideoList {
        /**
         * Reports leaving the favorite video screen. The method name is used as it stands.
         */
        fun onTapLeaveMusicList() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "お気に入り映像"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }

        /**
         * Only the screen name and button name are sent.
         */
        fun onButtonTap(
            screenName: String,
            buttonName: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyButtonTap(screenName, buttonName)
        }

        private fun FirebaseAnalyticsEventParams.applyButtonTap(
            screenName: String,
            buttonName: String,
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
        }

        /**
         * Cuts both titles to 100 characters, the same as the VideoDetail and VideoPlayer events.
         */
        fun onContentTap(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyContentTap(screenName, seriesTitle, episodeTitle)
        }

        private fun FirebaseAnalyticsEventParams.applyContentTap(
            screenName: String,
            seriesTitle: String,
            episodeTitle: String,
        ) {
            this.screenName = screenName.take(100)
            this.seriesTitle = seriesTitle.take(100)
            this.episodeTitle = episodeTitle.take(100)
        }

        fun onModalButtonTap(
            screenName: String,
            buttonName: String,
            popupName: String,
        ) = send(FirebaseAnalyticsCustomEvent.Tap) {
            applyModalButtonTap(screenName, buttonName, popupName)
        }

        private fun FirebaseAnalyticsEventParams.applyModalButtonTap(
            screenName: String,
            buttonName: String,
            popupName: String,
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
            this.popupName = popupName
        }
    }

    /**
     * VideoDetail イベントコンポーネント
     *
     */
    inner class VideoDetail {
        fun onTapLeaveVideoDetail() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "お気に入り映像詳細"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }
        /**
         * The params are set inline instead of through a private builder. buttonLabel may be null.
         */
        fun onButtonTap(
            screenName: String,
            buttonName: String,
            buttonLabel: String?,
        ) = send(
            FirebaseAnalyticsCustomEvent.Tap,
        ) {
            this.screenName = screenName.take(100)
            this.buttonName = buttonName
            this.buttonLabel = buttonLabel
        }

        /**
         * actionName may be null and is passed through unchanged.
         */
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

    /**
     * VideoPlayer イベントコンポーネント
     *
     */
    inner class VideoPlayer {
        fun onTapLeaveVideoPlayer() {
            send(FirebaseAnalyticsCustomEvent.BackToHome) {
                this setScreenName "映像再生"
                this setTargetedGroup "未存在ログイン済みユーザ"
            }
        }
        /**
         * Sent as VideoPlay with the screen and both titles cut to 100 characters.
         */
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

        /**
         * Same params as onButtonTap but sent as VideoPlayerClose.
         */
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

    /**
     * CouponDetail イベントコンポーネント
     *
     */
    inner class CouponDetail {
        /**
         * eventAction carries the coupon ID, which may be null. The label is fixed.
         */
        fun onFloatingActionButtonImp(couponId: String?) {
            send(FirebaseAnalyticsCustomEvent.Impression) {
                screenName = "クーポン詳細"
                eventAction = couponId
                eventCategory = "フローティングアクションボタン"
                eventLabel = "Pontaバーコード-auPAY"
            }
        }

        /**
         * Takes the label from the enum. The overload below takes a free string for the label
         * instead.
         */
        fun onFloatingActionButtonTap(button: CouponDetailFloatingActionButton, couponId: String?) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "クーポン詳細"
                eventAction = couponId
                eventCategory = "フローティングアクションボタン"
                eventLabel = button.eventLabel
            }
        }

        /**
         * Same as the enum overload, but the caller gives the label text directly.
         */
        fun onFloatingActionButtonTap(action: String, couponId: String?) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "クーポン詳細"
                eventAction = couponId
                eventCategory = "フローティングアクションボタン"
                eventLabel = action
            }
        }

        /**
         * Sets no action. Category and screen share the same text.
         */
        fun onAuPayButtonTap() {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "クーポン詳細"
                eventCategory = "クーポン詳細"
                eventLabel = "auPAYへ"
            }
        }
    }

    /**
     * PontaPassBoost イベントコンポーネント
     *
     */
    inner class PontaPassBoost {
        /**
         * All values are fixed, so every call sends the same event.
         */
        fun onPontaPointTap() {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                this setScreenName "ポイント還元UP"
                this setEventCategory "ファーストビュー"
                this setEventLabel "Pontaポイント確認"
            }
        }
    }

    /**
     * StampRally イベントコンポーネント
     *
     */
    inner class StampRally {

        /**
         * These click events set no screen name, only category, action and label.
         */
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
        /**
         * Splits the page URL into five 100-character pieces in the same way as Pv.onScreenView.
         */
        fun onStampRallyImp(url: String) = send(FirebaseAnalyticsCustomEvent.Impression) {
            // The URL is split into 100-character chunks stored in screenName1 to screenName5.
            url.divideTo(
                100,
                listOf<(String?) -> Unit>(
                    { screenName1 = it },
                    { screenName2 = it },
                    { screenName3 = it },
                    { screenName4 = it },
                    { screenName5 = it },
                ),
            )
            // Only the first 100 characters of the URL end up in screenName. It is null for an
            // empty URL.
            screenName = screenName1
            eventCategory = "スタンプラリー"
        }
    }

    /**
     * ServiceList イベントコンポーネント
     *
     */
    inner class ServiceList {
        /**
         * The native name is the label, under a fixed scroll category and action.
         */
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

        /**
         * The screen name is given by the caller. An empty new nickname is sent as the not-set
         * text instead of an empty label.
         */
        fun onTapNickName(newNickName: String, screenName: String) {
            send(FirebaseAnalyticsCustomEvent.ServiceList) {
                this setScreenName screenName
                this setEventCategory "サービス設定(ニックネーム)"
                this setEventAction "変更"
                // Only an exactly empty string takes the not-set branch. A nickname of blanks is
                // sent as given.
                when {
                    newNickName.isEmpty() -> this setEventLabel "未設定"
                    else -> this setEventLabel newNickName
                }
            }
        }
        /** サービス一覧のサービスをタップ */
        fun onServiceTap(section: String, item: String, bubble: String?) {
            // The section sets the category and the item sets the label. The nullable bubble text
            // goes into text.
            send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "サービス一覧"

                eventCategory = section
                eventLabel = item
                text = bubble
            }
        }
    }

    /**
     * RepairSupportDevicePreEntry イベントコンポーネント
     *
     */
    inner class RepairSupportDevicePreEntry {
        /**
         * A Callback event with no screen name. The category and label mark a completed device
         * pre-registration.
         */
        fun onRegistered() {
            send(FirebaseAnalyticsCustomEvent.Callback) {
                eventCategory = "修理代金サポート_端末事前登録完了"
                eventLabel = "端末事前登録完了"
            }
        }
    }

    /**
     * RepairSupportEntry イベントコンポーネント
     *
     */
    inner class RepairSupportEntry {
        /**
         * Public and shared only with onRegistered in this class.
         */
        fun buildParams(params: FirebaseAnalyticsEventParams) {
            params setEventCategory "修理代金サポート_受付登録完了"
            params setEventLabel "受付登録完了"
        }
        fun onRegistered() {
            send(FirebaseAnalyticsCustomEvent.Callback) {
                buildParams(this)
            }
        }
        /**
         * Success and failure share the screen name. Failure sets no category, and it adds the
         * error code.
         */
        fun onSuccess() {
            send(FirebaseAnalyticsCustomEvent.Impression) {
                screenName = "修理代金サポート_エントリー"
                eventCategory = "ボトムアップシート"
                eventLabel = "エントリー完了"
            }
        }

        fun onFailed(errorCode: String?) {
            send(FirebaseAnalyticsCustomEvent.Impression) {
                screenName = "修理代金サポート_エントリー"
                eventLabel = "エントリー失敗"
                // this. is needed because the parameter has the same name as the params property.
                this.errorCode = errorCode
            }
        }
    }

    /**
     * PushPermission イベントコンポーネント
     *
     */
    inner class PushPermission {
        /**
         * Sent as Agree. isRejected holds the inverse of isAgreed.
         */
        private fun buildParams(isAgreed: Boolean, params: FirebaseAnalyticsEventParams) {
            params setEventCategory "通知設定"
            params setEventAction "通知許諾"
            params setIsRejected !isAgreed
        }

        fun sendAgreePush(isAgreed: Boolean) {
            send(FirebaseAnalyticsCustomEvent.Agree) {
                buildParams(isAgreed, this)
            }
        }

        /**
         * Turns the grant state into "1" or "0" for the status event's action.
         */
        private fun convertGrantedToState(isGranted: Boolean): String {
            return if (isGranted) {
                "1"
            } else {
                "0"
            }
        }

        /**
         * Turns the grant state into an allow or deny text for the tap label.
         */
        private fun convertGrantedToLabel(isGranted: Boolean): String {
            return if (isGranted) {
                "許可"
            } else {
                "許可しない"
            }
        }

        /**
         * パーミッションダイアログ表示の Impression を送信する。
         */
        fun onPermissionDialogImpression() {
            send(FirebaseAnalyticsCustomEvent.Impression) {
                setScreenName("スプラッシュ")
                setEventCategory("通知許諾ダイアログ")
            }
        }

        /**
         * パーミッションダイアログ結果のタップを送信する。
         */
        fun onPermissionDialogTap(granted: Boolean) {
            send(FirebaseAnalyticsCustomEvent.Tap) {
                setScreenName("スプラッシュ")
                setEventCategory("通知許諾ダイアログ")
                setEventLabel(convertGrantedToLabel(granted))
            }
        }

        /**
         * パーミッション状態を送信する。
         */
        fun onPermissionState(
            granted: Boolean,
            currentTimeMillis: Long
        ) {
            // A new SimpleDateFormat is made on every call. That class is not thread-safe, so it
            // is not shared. The zone is fixed, so the text does not depend on the device's zone.
            val formatter = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ",
                Locale.JAPAN
            ).apply {
                timeZone = TimeZone.getTimeZone("Asia/Tokyo")
            }

            // タイムゾーンのオフセットを +0900 から +09:00 の形式にする。
            val sendTimeString = formatter.format(Date(currentTimeMillis))
                .replace("(\\d{2})(\\d{2})$".toRegex(), "$1:$2")

            // The action carries "1" or "0" and the label carries the formatted send time.
            send(FirebaseAnalyticsCustomEvent.PushPermissionStatus) {
                setEventCategory("PUSH許諾")
                setEventAction(convertGrantedToState(granted))
                setEventLabel(sendTimeString)
            }
        }

        /**
         * 事前説明ダイアログの Impression を送信する。
         */
        fun onPreDialogImpression() {
            send(FirebaseAnalyticsCustomEvent.Impression) {
                setScreenName("スプラッシュ")
                setEventCategory("通知許諾促進ダイアログ")
            }
        }

        /**
         * 事前説明ダイアログのタップを送信する。
         */
        fun onPreDialogTap(label: String) {
            // The label is the caller's button text, unchanged.
            send(FirebaseAnalyticsCustomEvent.Tap) {
                setScreenName("スプラッシュ")

                setEventCategory("通知許諾促進ダイアログ")
                setEventLabel(label)
            }
        }
    }

    /**
     * AbTest イベントコンポーネント
     *
     */
    inner class AbTest {

        /**
         * Both AB-test fetch events use the Fetch kind. This one carries the force-reload flag and
         * the test ID.
         */
        fun abTestEntryReadAvailable(forceReload: Boolean, testId: String) {
            send(FirebaseAnalyticsCustomEvent.Fetch) {
                this setForceReload forceReload
                this setCenterTitleId testId
            }
        }

        /**
         * The user type is an Int passed straight into the params.
         */
        fun abTestParticipate(testId: String, userId: String, userType: Int) {
            send(FirebaseAnalyticsCustomEvent.Fetch) {
                this setCenterTitleId testId
                this setUmaUserId userId
                this setUserType userType
            }
        }
        /**
         * The setting block is built by the caller. A plain function type can be passed where send
         * expects a receiver-typed block, because Kotlin treats the two types as interchangeable.
         */
        fun onAbActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            send(FirebaseAnalyticsCustomEvent.AbActivation, setting)
        }

        fun onAbTestTap(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            send(FirebaseAnalyticsCustomEvent.AbTestTap, setting)
        }

        fun onAbTestImpression(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            send(FirebaseAnalyticsCustomEvent.AbTestImpression, setting)
        }

        /**
         * The login check reads AppRepository.workLoginData when this method is called. Any status
         * other than LoginStatus.Premium sends nothing. The methods without this check send for
         * every user.
         */
        fun onWeeklyChanceAbActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.WeeklyChanceAbActivation, setting)
            }
        }

        fun onGlobalNavigationMenuAbActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.GlobalNavigationMenuAbActivation, setting)
            }
        }

        fun onGlobalNavigationMenuAbTap(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.GlobalNavigationMenuAbTap, setting)
            }
        }

        fun onPontaPassBoostAbHomeActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.PontaPassBoostAbHomeActivation, setting)
            }
        }

        fun onPontaPassBoostAbCouponActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.PontaPassBoostAbCouponActivation, setting)
            }
        }

        fun onHomeShelfSortAbActivation(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.HomeShelfSortAbActivation, setting)
            }
        }

        fun onHomeShelfSortAbExecuted(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.HomeShelfSortAbExecuted, setting)
            }
        }

        /**
         * For a premium user, sends two events with the same setting: the total event first, then
         * the per-week event. Because each send runs in its own coroutine, the two may reach the
         * repository in either order.
         */
        fun onWeeklyChanceAbImpression(
            week: Int,
            setting: (FirebaseAnalyticsEventParams) -> Unit
        ) {
            if (AppRepository.workLoginData is LoginStatus.Premium) {
                send(FirebaseAnalyticsCustomEvent.WeeklyChanceAbTotal, setting)
                onWeeklyChanceAbWeekImpression(week) {
                    setting(it)
                }
            }
        }

        /**
         * The two boost tap methods are not gated by the login check, unlike the matching
         * activation methods.
         */
        fun onPontaPassBoostAbTestHomeTap(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            send(FirebaseAnalyticsCustomEvent.PontaPassBoostAbTestHomeTap, setting)
        }

        fun onPontaPassBoostAbTestCouponTap(setting: (FirebaseAnalyticsEventParams) -> Unit) {
            send(FirebaseAnalyticsCustomEvent.PontaPassBoostAbTestCouponTap, setting)
        }

        /**
         * week is counted from zero and clamped to 0 through 4. Example: 0 gives Week1 and 3 gives
         * Week4. A negative week gives Week1, and 7 gives Week5.
         */
        private fun onWeeklyChanceAbWeekImpression(
            week: Int,
            setting: (FirebaseAnalyticsEventParams) -> Unit
        ) {
            val event = when (week.coerceIn(0, 4)) {
                0 -> FirebaseAnalyticsCustomEvent.WeeklyChanceAbWeek1
                1 -> FirebaseAnalyticsCustomEvent.WeeklyChanceAbWeek2
                2 -> FirebaseAnalyticsCustomEvent.WeeklyChanceAbWeek3
                3 -> FirebaseAnalyticsCustomEvent.WeeklyChanceAbWeek4
                else -> FirebaseAnalyticsCustomEvent.WeeklyChanceAbWeek5
            }

            send(event, setting)
        }
    }

    /**
     * Forwards a parameter map that arrives already built, through the map-based send.
     */
    inner class WebEvent {
        fun onWebEvent(eventParameters: Map<String, JsonElement>?) {
            // A null map sends nothing. An empty map is still sent as an event with no parameters.
            if (eventParameters == null) {
                return
            }

            send(FirebaseAnalyticsCustomEvent.WebEvent, eventParameters)
        }
    }

    /**
     * PPassLogin イベントコンポーネント
     *
     */
    inner class PPassLogin {
        /**
         * The empty block sets no parameters, so only the event kind is recorded.
         */
        fun sendPPassLogin() {
            send(FirebaseAnalyticsCustomEvent.PPassLogin) {}
        }
    }

    /**
     * The action text goes into eventAction in pontaPassAppOpenSend. For LinkOpen and
     * NotificationOpen, that event's text comes from the URI.
     */
    enum class AppOpenType(val action: String) {
        IconOpen(action = "icon_open"),
        LinkOpen(action = "link_open"),
        NotificationOpen(action = "notification_open"),
    }

    /**
     * A label for each daily card kind.
     */
    enum class DailyType(val label: String) {
        LocationSetting("地域を設定する"),
        TodayWeather("今日の天気"),
        RainRadar("付近の雨雲"),
        Uv("紫外線情報"),
        Heatstroke("熱中症情報"),
        Operation("運行情報"),
        RouteSearch("ルート検索"),
        DailyBonus("毎日ガチャ"),
        DailyCustomsUiSetting("編集"),
        DailyCustomsUiNewNotifyCard("カード追加のお知らせ"),
        Anshin("データお預かり"),
        WeatherClothes("服装予報"),
    }

    /**
     * PontaBarcode and AuPay supply the labels for onFloatingActionButtonTap.
     */
    enum class CouponDetailFloatingActionButton(val eventLabel: String) {
        PontaBarcode("Pontaバーコード"), AuPay("auPAY");
    }


    /** タブ種別ラベル */
    enum class TabType(val label: String) {
        /**
         * The labels are the fallback for the tab bar event label when no footer name is given.
         */
        Home("ホーム"),
        Find("探す"),
        Favorite("お気に入り"),
        MyPage("マイページ"),
        Lively("賑やかし")
    }

    enum class HeaderTapType(val action: String) {
        SideMenuOpen("サイドメニュー開く"),
        SideMenuClose("サイドメニュー閉じる"),
        InfoList("お知らせ一覧"),
        BackButton("戻る"),
        SearchButton("検索"),
        /**
         * MiniAppBack has the same action as BackButton, so the two taps cannot be told apart in
         * the sent event.
         */
        MiniAppBack("戻る"),
        MiniAppReload("再読み込み"),
        MiniAppClose("閉じる")
    }

    /** ダイアログ種別 */
    enum class LocationDialogType(
        val eventAction: String,
        val dialogName: String = eventAction
    ) {
        /**
         * Only DevicePermission gives a separate dialog name. The other entries reuse their
         * eventAction as dialogName.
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
        /**
         * The labels fill the action, label and button fields in the location dialog events.
         */
        Next("次へすすむ"),
        Set("設定へ"),
        CloseLabel("閉じる"),
        Accept("許可"),
        Deny("許可しない")
    }

    /** LOLa 認証エラー種別 */
    enum class LOLaErrorType(val action: String, val label: String) {
        /**
         * The first three entries share the login action and differ by label. RefreshAuthTokenALML
         * shares its label with the first entry but has its own action.
         */
        RefreshAuthTokenLogin("ログイン処理", "refreshAuthToken"),
        RequestAuthentication("ログイン処理", "requestAuthentication"),
        GetAuthTokenLOLa("ログイン処理", "getAuthToken(LOLa)"),
        RefreshAuthTokenALML("ALMLへトークン送信", "refreshAuthToken")
    }

    enum class NotificationAgreeButton(
        val text: String
    ) {
        /**
         * The text is used as both eventAction and buttonName in onOsDialogTap.
         */
        Agree(
            text = "許可"
        ),
        Deny(
            text = "許可しない"
        ),
        Later(
            text = "あとで設定"
        ),
        Set(
            text = "設定する"
        )
    }

    // -------------------------------------------------------------------
    // 共通文字列処理
    // -------------------------------------------------------------------
    enum class SearchModalTapType(
        val action: String,
        val label: String,
    ) {
        /**
         * getAction appends the category name to the action. getLabel ignores this entry's label
         * and returns the category name.
         */
        FavoriteCategory(action = "人気カテゴリ_", label = ""),

        /**
         * getAction also appends a category name to this entry's action when one is passed. The
         * label prefix is followed by the search word.
         */
        SoaringWord(action = "急上昇キーワード", label = "text="),
        ;

        /**
         * A null category adds nothing. Example: FavoriteCategory with category "C" gives
         * "人気カテゴリ_C".
         */
        fun getAction(categoryName: String?): String {
            return action + (categoryName ?: "")
        }

        /**
         * Example: SoaringWord with search "w" gives "text=w". A null search word gives just
         * "text=". FavoriteCategory with a null category gives an empty string.
         */
        fun getLabel(categoryName: String?, searchWord: String?): String {
            return when (this) {
                FavoriteCategory -> categoryName ?: ""
                SoaringWord -> label + (searchWord ?: "")
            }
        }
    }
}
