package com.lanretix.pass.launcher.app.analytics.firebase

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

class FirebaseAnalyticsEventComponent(private val repository: FirebaseAnalyticsRepository) {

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
    }

    /**
     * SupervisorJob keeps one failed send from cancelling the scope, so later events still go out.
     * Dispatchers.IO keeps the repository work off the calling thread. The scope is never
     * cancelled, so it lasts as long as this component.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Each inner component is built on first access and then reused. Kotlin's default lazy is
     * synchronized, so concurrent first access still yields one instance. Being inner classes,
     * they reach this component's send.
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
     * The builder runs later inside the repository call on the IO scope, not on the caller's
     * thread. Whatever it captures must still be valid then.
     */
    fun send(
        customEvent: FirebaseAnalyticsCustomEvent,
        setting: (FirebaseAnalyticsEventParams).() -> Unit
    ) {
        // Fire and forget: this returns before the event is recorded. Separate sends run in
        // separate coroutines on a thread pool, so their order of arrival is not guaranteed.
        scope.launch {
            repository.sendCustomEvent(customEvent, setting)
        }
    }

    /**
     * Sends a ready-made parameter map as-is. No screen name or category is added here.
     */
    fun send(
        customEvent: FirebaseAnalyticsCustomEvent,
        eventParameters: Map<String, JsonElement>
    ) {
        scope.launch {
            repository.sendCustomEvent(customEvent, eventParameters)
        }
    }

    private fun getPageHost(pageHost: Uri?): String? {

        return pageHost?.buildUpon()?.clearQuery()?.build()?.toString()
    }

    private fun getUrl(url: Uri?): String? {

        return url?.toString()
    }

    private fun getSerial(serial: Uri?): String? {

        // The helpers from here to getBranch return null when the Uri is null or the key is
        // absent. Uri.getQueryParameter returns the first decoded value when a key repeats. It
        // throws on opaque (non-hierarchical) URIs.
        return serial?.getQueryParameter("serial")
    }

    private fun getMedId(medId: Uri?): String? {

        return medId?.getQueryParameter(URI_PARAM_KEY_MEDID)
    }

    private fun getSrcId(srcId: Uri?): String? {

        return srcId?.getQueryParameter("srcid")
    }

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

    private fun getBranch(branch: Uri?): String? {

        return branch?.getQueryParameter("branch")
    }

    /**
     * ホーム 棚の並び替えトグル
     */
    inner class HomeShelfSortToggle {

        fun onChangeToggle(isOn: Boolean) {

            send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "ホーム"
                eventCategory = "棚の並び替え"
                // Records the new toggle state: on maps to "おすすめ順" and off maps to "固定".
                eventAction = if (isOn) "おすすめ順" else "固定"
            }
        }
    }

    /**
     * Launch イベントコンポーネント
     *
     */
    inner class Launch

    /**
     * Pv イベントコンポーネント
     *
     */
    inner class Pv

    /**
     * Error イベントコンポーネント
     *
     */
    inner class Error

    /**
     * AnyAction イベントコンポーネント
     *
     */
    inner class AnyAction

    /**
     * Header イベントコンポーネント
     *
     */
    inner class Header

    /**
     * Search イベントコンポーネント
     *
     */
    inner class Search

    /**
     * Footer イベントコンポーネント
     *
     */
    inner class Footer

    /**
     * SideMenu イベントコンポーネント
     *
     */
    inner class SideMenu

    /**
     * Daily イベントコンポーネント
     *
     */
    inner class Daily

    /**
     * Entertainment イベントコンポーネント
     *
     */
    inner class Entertainment

    /**
     * CampaignFloatingButton イベントコンポーネント
     *
     */
    inner class CampaignFloatingButton

    /**
     * AppealFloatingButton イベントコンポーネント
     *
     */
    inner class AppealFloatingButton

    /**
     * HomeInformation イベントコンポーネント
     *
     */
    inner class HomeInformation

    /**
     * NotificationAgree イベントコンポーネント
     *
     */
    inner class NotificationAgree

    /**
     * AuIdSettings イベントコンポーネント
     *
     */
    inner class AuIdSettings {
        fun onLogin() {
            // The login method is always "auID" for this screen.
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
    inner class PhonePermission

    /**
     * MusicAutoPlaySetting イベントコンポーネント
     *
     */
    inner class MusicAutoPlaySetting

    /**
     * LocationSettings イベントコンポーネント
     *
     */
    inner class LocationSettings

    /**
     * UpdateDialogs イベントコンポーネント
     *
     */
    inner class UpdateDialogs

    /**
     * Favorite イベントコンポーネント
     *
     */
    inner class Favorite

    /**
     * FavoriteMusicList イベントコンポーネント
     *
     */
    inner class FavoriteMusicList

    /**
     * MusicPlayer イベントコンポーネント
     *
     */
    inner class MusicPlayer

    /**
     * FavoriteVideoList イベントコンポーネント
     *
     */
    inner class FavoriteVideoList

    /**
     * VideoDetail イベントコンポーネント
     *
     */
    inner class VideoDetail

    /**
     * VideoPlayer イベントコンポーネント
     *
     */
    inner class VideoPlayer

    /**
     * CouponDetail イベントコンポーネント
     *
     */
    inner class CouponDetail

    /**
     * PontaPassBoost イベントコンポーネント
     *
     */
    inner class PontaPassBoost

    /**
     * StampRally イベントコンポーネント
     *
     */
    inner class StampRally

    /**
     * ServiceList イベントコンポーネント
     *
     */
    inner class ServiceList

    /**
     * RepairSupportDevicePreEntry イベントコンポーネント
     *
     */
    inner class RepairSupportDevicePreEntry {
        fun onRegistered() {
            // No screen name is set for this callback; only category and label are filled in.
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
    inner class RepairSupportEntry

    /**
     * PushPermission イベントコンポーネント
     *
     */
    inner class PushPermission

    /**
     * AbTest イベントコンポーネント
     *
     */
    inner class AbTest

    inner class WebEvent {
        fun onWebEvent(eventParameters: Map<String, JsonElement>?) {
            // A null map drops the event with nothing logged. An empty map is still sent.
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
        fun sendPPassLogin() {
            // The empty builder sends the event with no parameters set here.
            send(FirebaseAnalyticsCustomEvent.PPassLogin) {}
        }
    }
}
