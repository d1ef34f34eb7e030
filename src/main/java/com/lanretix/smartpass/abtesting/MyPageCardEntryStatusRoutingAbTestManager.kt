/*
 * Runs an A/B test that changes what a tap does on My Page card panels in the not-entered or
 * entered state. fetchRoutings loads test definitions on a background coroutine, picks the first
 * whose start/end window holds the current time, and selects its variant by the Remote Config key
 * mypage_card_entry_status_routing, filling the flags and the target panel list. findUrl looks
 * panels up in that list, and trackTap sends a tap event only when the test is enabled, the user
 * is targeted and, if required, in a free trial.
 */
package com.lanretix.smartpass.abtesting

import android.app.Application
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.abtesting.repository.DefaultMyPageCardEntryStatusRoutingRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.abtesting.MyPageCardEntryStatusRouting
import com.lanretix.smartpass.core.model.abtesting.MyPageCardEntryStatusRouting.Target
import com.lanretix.smartpass.core.model.abtesting.MyPageCardEntryStatusRouting.Url
import com.lanretix.smartpass.repository.DefaultTimeRepository
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * トップ設定のマイページの「未エントリー」「エントリー済」パネル押下時の動作を、
 * 指定されたパターンに置き換えるA/Bテストの制御を行う
 */
@Singleton
class MyPageCardEntryStatusRoutingAbTestManager @Inject constructor(
    application: Application,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val myPageCardEntryStatusRoutingRepository: DefaultMyPageCardEntryStatusRoutingRepository,
    private val timeRepository: DefaultTimeRepository,
) : AbTestManagerForRemoteConfig() {

    companion object {

        /**
         * タップイベントのトラッキング名を組み立てる
         */
        fun buildTrackingName(
            status: TabMyPageViewModel.Panel.Status,
            hasUrl: Boolean,
            panelId: Int,
            panelGroupId: Int,
        ): String {
            // Example: Used status, hasUrl true, panelId 3, panelGroupId 7 gives
            // "マイページ_カード_遷移先振り分け_7_3_遷移先変更有_エントリー済"; there is no separator between 遷移先変更 and the
            // 有/無 flag.
            val hasUrlString = if (hasUrl) "有" else "無"
            val statusString = when (status) {
                // Statuses other than NoUse and Used share the label その他.
                TabMyPageViewModel.Panel.Status.NoUse -> "未エントリー"
                TabMyPageViewModel.Panel.Status.Used -> "エントリー済"
                else -> "その他"
            }
            return "マイページ_カード_遷移先振り分け_${panelGroupId}_${panelId}_" +
                    "遷移先変更" +
                    "${hasUrlString}_$statusString"
        }

        /**
         * パネルの状態に対応するURLが設定されているかを返す
         */
        fun hasUrltatus(status: TabMyPageViewModel.Panel.Status, url: Url): Boolean {
            // Statuses other than NoUse and Used return false at once; for those two, a null,
            // empty or whitespace-only URL counts as no URL.
            val routingUrl = when (status) {
                TabMyPageViewModel.Panel.Status.NoUse -> url.noUseUrl
                TabMyPageViewModel.Panel.Status.Used -> url.usedUrl
                else -> return false
            }
            return !routingUrl.isNullOrBlank()
        }
    }

    /**
     * Analytics sender used by trackTap.
     */
    val analyticsEvent = AnalyticsComponent.getInstance(application).firebaseEvent

    /**
     * Set from the active routing's isFtOnly; when true, trackTap skips users not in a free trial.
     */
    var freeTrialRequired = false

    /**
     * Set from the active routing's enabled flag; trackTap sends nothing while it is false.
     */
    var enabled = false

    /**
     * リモートコンフィグにより設定されたバリエーションのパターン
     */
    private var currentVariant: MyPageCardEntryStatusRouting.Variant = MyPageCardEntryStatusRouting.Variant(
        variantName = Variant.NotTarget.value,
        functionAvailable = false,
        routes = emptyList(),
    )

    /**
     * Copied from the chosen variant's functionAvailable; it gates the hasUrl value reported in
     * tap events.
     */
    var variantEnabled: Boolean = false

    /**
     * A/Bテストの対象となるパネルの情報
     */
    private var targets: List<Target> = emptyList()

    /**
     * 対象のパネルがターゲットに存在するかを検索し、存在すればそのURLを返す
     */
    fun findUrl(panelId: Int, panelGroupId: Int): Url? {
        // Matches on both panelId and panelGroupId; the first match wins if routes repeat a panel,
        // and null means the panel is not part of the test.
        return targets.firstOrNull { it.panelId == panelId && it.panelGroupId == panelGroupId }?.url
    }

    /**
     * リポジトリから対象A/Bテストを取得する
     */
    fun fetchRoutings() {
        // Each call launches in a new scope not tied to any lifecycle, so fields change on an IO
        // thread after this method returns and readers right after the call may still see old
        // values.
        CoroutineScope(Dispatchers.IO).launch {
            // A/Bテストのマスタを取得
            myPageCardEntryStatusRoutingRepository.cachedRoutings = null
            when (val result = myPageCardEntryStatusRoutingRepository.loadRoutings()) {
                is ApiResult.Success -> {
                    val routings = result.data
                    val routing = routings.firstOrNull { routing ->
                        val now = timeRepository.currentTimeMillis()
                        // A routing missing either its start or end date never matches.
                        val startTime = routing.startDate?.toInstant()?.toEpochMilli() ?: return@firstOrNull false
                        val endTime = routing.endDate?.toInstant()?.toEpochMilli() ?: return@firstOrNull false
                        // The window is half-open: with start 1000 and end 2000, now = 1000
                        // matches but now = 2000 does not.
                        now in startTime until endTime
                    }
                    // Read before the routing check, but used only when an active routing exists.
                    val variantName = Firebase.remoteConfig.getString("mypage_card_entry_status_routing")
                    if (routing != null) {
                        // A/Bテストがあれば変数に割り振る
                        testName = routing.testName
                        freeTrialRequired = routing.isFtOnly
                        enabled = routing.enabled
                        // variants is looked up by the Remote Config string; a missing or empty
                        // value falls back to a NotTarget placeholder with no routes, so findUrl
                        // then finds nothing.
                        currentVariant = routing.variants[variantName]
                            ?: MyPageCardEntryStatusRouting.Variant(
                                variantName = Variant.NotTarget.value,
                                functionAvailable = false,
                                routes = emptyList(),
                            )
                        // Qualified with this@ because the local variantName from Remote Config
                        // shadows the inherited property; the stored value is the chosen variant's
                        // own name.
                        this@MyPageCardEntryStatusRoutingAbTestManager.variantName = currentVariant.variantName
                        variantEnabled = currentVariant.functionAvailable
                        // A variant name matching none of the four Variant values maps to
                        // NotTarget and leaves the user untargeted.
                        targeted = Variant.fromValue(this@MyPageCardEntryStatusRoutingAbTestManager.variantName) != Variant.NotTarget
                        targets = currentVariant.routes
                        // Called only after all fields are assigned, so the base class applies the
                        // complete new state.
                        applyTarget()
                    } else {
                        clearTarget()
                    }
                }

                is ApiResult.Error -> clearTarget()
            }
        }
    }

    /**
     * イベント送信
     */
    fun trackTap(status: TabMyPageViewModel.Panel.Status, panelId: Int, panelGroupId: Int) {
        // These guards reflect the state set by the last completed fetchRoutings.
        if (!enabled || !targeted) {
            return
        }

        // Free-trial status is checked at tap time, not at fetch time.
        if (freeTrialRequired && !AppRepository.isFreeTrial(timeRepository.currentTimeMillis())) {
            return
        }

        // Panels absent from targets send no event, so only configured panels are tracked.
        findUrl(panelId, panelGroupId)?.let { url ->
            val hasUrl = variantEnabled &&
                    hasUrltatus(status, url)
            analyticsEvent.abTest.onAbTestTap(
                action = MyPageCardEntryStatusRoutingAbTest(
                    useCase = this,
                    status = status,
                    hasUrl = hasUrl,
                    panelId = panelId,
                    panelGroupId = panelGroupId,
                ),
            )
        }
    }

    /**
     * Names compared against variantName to decide targeting; fromValue maps any other string to
     * NotTarget.
     */
    enum class Variant(val value: String) {

        NotTarget("not target"),

        Baseline("baseline"),

        VariantA("variant a"),

        VariantB("variant b");

        companion object {

            fun fromValue(value: String): Variant =
                entries.firstOrNull { it.value == value } ?: NotTarget
        }
    }
}
