/*
 * Decides whether the user is in the my page weather/navi panel A/B test, and which variant they
 * get. init first clears the sync state. It then takes the panel entry valid at the current time
 * from the repository and reads a variant key from Remote Config. From these it derives the
 * variant, the test key, the panel id lists and a CDN URL. Any failure or non-target outcome
 * resets all of these and disables the manager. Only a targeted result sets isSynced and enables
 * it, and isEnabled needs both.
 */
package com.lanretix.smartpass.abtesting

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.abtesting.repository.MyPageWeatherNaviPanelRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.abtesting.MyPageWeatherNaviPanel
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.MyPageRepository
import com.lanretix.smartpass.repository.TimeRepository
import javax.inject.Inject
import javax.inject.Singleton

/**
 * マイページ 天気・ナビパネル検証対象設定
 */
@Singleton
internal class MyPageWeatherNaviPanelAbTestManager @Inject constructor(
    val appPrefs: AppPreferences,
    val eventLogger: AbTestEventLogger,
    val timeRepository: TimeRepository,
    val firebaseRemoteConfig: FirebaseRemoteConfig,
    val myPageWeatherNaviPanelRepository: MyPageWeatherNaviPanelRepository,
    val myPageRepository: MyPageRepository,
) : AbTestManagerForRemoteConfig() {

    /**
     * Cleared when the test name or the variant differs from the previous init. Nothing in this
     * class sets it to true.
     */
    internal var variantChanged = false
    internal var variant: Variant = Variant.NotTarget
    internal var cdnUrl: String = ""
    /**
     * Filled from the panel's weatherUrls and naviUrls on the targeted path of init. Emptied on
     * every other path.
     */
    internal var panelItemIds = emptyList<String>()
    internal var panelExcludedIds = emptyList<String>()

    // このマネージャーでは何もしない
    override fun setTestVariant(value: String) {
    }

    /**
     * 最新の検証データを取得してAbTestの状態を更新する
     */
    /**
     * Whether the exposure event of the current test was logged; init clears it.
     */
    var isEventLogged = false

    internal suspend fun init() {
        LogUtil.enter(message = variant.value)
        // 一旦、未対象に初期化
        val currentKey = key
        val currentVariantValue = variant.value
        // After these steps the state is false and isSynced and isEventLogged are false. The key
        // ends as it was, and setTestVariant does nothing here.
        mutableState.value = false
        key = ""
        setTestVariant("")
        isSynced = false
        isEventLogged = false
        key = currentKey
        setTestVariant(currentVariantValue)
        panelItemIds = emptyList()
        panelExcludedIds = emptyList()

        // 1. 最新の MyPageWeatherNaviPanel を取得
        val myPageWeatherNaviPanel = getMyPageWeatherNaviPanel()
        if (myPageWeatherNaviPanel != null) {
            // 2. Remote Config から変数を取得
            val firebaseVariantKey = Firebase.remoteConfig.getString(REMOTE_CONFIG_NAME)
            LogUtil.debug(message = "firebaseVariantKey: $firebaseVariantKey")

            // 3. Remote Config から取得した変数キーを使って Variant を取得
            // FT限定検証時は、FT会員のみをVariantにする。非FT会員は未対象の扱い。
            val isTarget =
                !myPageWeatherNaviPanel.isFtOnly ||
                    AppRepository.isFreeTrial(timeRepository.currentTimeMillis()) == true
            // The Remote Config key selects an entry in the panel's variants map. The entry's
            // variantName is mapped through fromValue. A missing key, a non-target user or an
            // unknown name all end as NotTarget.
            val variant = if (isTarget) {
                myPageWeatherNaviPanel.variants[firebaseVariantKey]?.let {
                    Variant.fromValue(value = it.variantName)
                }
            } else {
                null
            } ?: Variant.NotTarget
            if (variant != Variant.NotTarget) {
                val current = key
                val next = myPageWeatherNaviPanel.testName
                // The check uses the previous key and variant, so it must run before this.variant
                // and key are overwritten below.
                if (current != next || this.variant != variant) {
                    // テスト名またはVariantが変わった場合はフラグをリセット
                    variantChanged = false
                }
                this.variant = variant
                key = next
                panelItemIds = myPageWeatherNaviPanel.weatherUrls
                panelExcludedIds = myPageWeatherNaviPanel.naviUrls

                // Clears the my page cache so that content fetched under an earlier variant is not
                // reused.
                myPageRepository.clearCache()
                // set urls for test variant
                val variantProperty = myPageWeatherNaviPanel.variants[firebaseVariantKey] as? MyPageWeatherNaviPanel.Variant
                val enabled = (variantProperty?.functionAvailable == true)
                // The URL is built only when functionAvailable is true and the entry has a
                // non-empty url. In that case it is CDN_HOST_PATH followed by the url, for example
                // CDN_HOST_PATH + "panel.json". Otherwise cdnUrl is empty.
                val url =
                    if (enabled && !variantProperty?.url.isNullOrEmpty()) {
                        "$CDN_HOST_PATH${variantProperty?.url}"
                    } else {
                        ""
                    }
                // CDN URL
                cdnUrl = url
                // マイページ対象
                isSynced = true
                LogUtil.debug(message = "variant: ${this.variant.value}")
                enable()
                LogUtil.exit()
                return
            }
        }

        // AB対象無し
        this.variant = Variant.NotTarget
        // The non-target path: the key, URL and id lists are reset so callers see no test data.
        isSynced = false
        key = ""
        cdnUrl = ""
        panelItemIds = emptyList()
        panelExcludedIds = emptyList()
        disable()
        LogUtil.exit()
    }

    /**
     * 取得したデータと現在時刻から MyPageWeatherNaviPanel を選んで返す
     */
    private suspend fun getMyPageWeatherNaviPanel(): MyPageWeatherNaviPanel? {
        // An API error gives null. A success picks the latest entry that matches the current time
        // and is a MyPageWeatherNaviPanel. The final safe cast turns any other result into null.
        return when (val panelApiResult = myPageWeatherNaviPanelRepository.getMyPageWeatherNaviPanel()) {
            is ApiResult.Error -> null
            is ApiResult.Success -> {
                val nowMillis = timeRepository.currentTimeMillis()
                panelApiResult.data.findLatestMatching(actualTimeMillis = nowMillis) {
                    it is MyPageWeatherNaviPanel
                }
            }
        } as? MyPageWeatherNaviPanel
    }

    /**
     * マイページ 天気・ナビパネル検証対象かつ同期済の場合のみ有効化
     */
    internal fun isEnabled(): Boolean {
        // isSynced is set to true only on the targeted path of init, so this stays false until
        // init succeeds.
        return state.value && isSynced
    }

    internal enum class Variant(val value: String) {
        /**
         * 未対象
         */
        NotTarget(value = "not target"),

        /**
         * ベースライン
         */
        Baseline(value = "baseline"),

        VariantA(value = "variant a"),

        VariantB(value = "variant b"),
        ;

        companion object {
            fun fromValue(value: String): Variant {
                // An unrecognized string falls back to NotTarget instead of throwing.
                return entries.firstOrNull { it.value == value } ?: NotTarget
            }
        }
    }

    private data class FunctionTypeAndUrl(
        val functionType: String?,
        val url: String?,
    )

    private companion object {
        private const val REMOTE_CONFIG_NAME = "my_page_weather_navi_panel"
        private const val CDN_HOST_PATH = "https://cdn.app.example/content/"
    }
}
