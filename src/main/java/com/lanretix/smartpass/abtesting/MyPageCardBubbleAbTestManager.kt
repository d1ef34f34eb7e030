/*
 * Decides whether a bubble hint appears on a My Page card for a Remote Config driven A/B test.
 * refreshBubble fetches bubble campaigns on an IO coroutine, picks the one active now, resolves
 * the variant from Remote Config and stores the test name, variant and per-panel targets in
 * fields. shouldShowBubble and findConfig read those fields, together with free-trial status and a
 * JSON list of tapped panels kept in SharedPreferences. Until a refresh succeeds, shouldShowBubble
 * returns false and findConfig returns null.
 */
package com.lanretix.smartpass.abtesting

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.abtesting.repository.DefaultMyPageCardBubbleRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.abtesting.MyPageCardBubble
import com.lanretix.smartpass.repository.DefaultTimeRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton
class MyPageCardBubbleAbTestManager @Inject constructor(
    private val application: Application,
    private val remoteConfig: FirebaseRemoteConfig,
    private val repository: DefaultMyPageCardBubbleRepository,
    private val timeRepository: DefaultTimeRepository,
) : AbTestManagerForRemoteConfig() {
    /**
     * refreshBubble matches these values against the fetched variant name to set isSynced, and any
     * unmatched name counts as NotTarget.
     */
    enum class Variant(val value: String) {
        NotTarget("not target"),
        Baseline("baseline"),
        VariantA("variant a"),
        VariantB("variant b"),
        ;

        companion object
    }

    /**
     * One entry of the stored tapped list, matched by both panelId and panelGroupId.
     */
    data class Tapped(
        @SerializedName("panel_id")
        val panelId: Int,
        @SerializedName("panel_group_id")
        val panelGroupId: Int,
        @SerializedName("is_tapped")
        val isTapped: Boolean = true,
    )

    // Gson creates this class without calling its constructor, so property
    // default values would not be applied on deserialization.
    data class TappedList(
        @SerializedName("list")
        var list: List<Tapped>,
    )

    companion object {
        /**
         * Joins a fixed prefix, the group id, an underscore, the panel id, a fixed suffix and a
         * word chosen by targetVisible; for example, group 3 and panel 7 put "3_7" between prefix
         * and suffix.
         */
        internal fun buildLogLabel(
            panelId: Int,
            panelGroupId: Int,
            targetVisible: Boolean,
        ): String =
            StringBuilder()
                .append("マイページ_カード_")
                .append(panelGroupId)
                .append("_")
                .append(panelId)
                .append("_吹き出し")
                .append(if (targetVisible) "表示" else "非表示")
                .toString()
    }

    /**
     * The assigned variant name, sent as the label of the A/B test events.
     */
    val eventLabel: String
        get() = testVariant

    /**
     * The test name, sent as the category of the A/B test events.
     */
    val eventCategory: String
        get() = key

    private var visible: Boolean = false
    /**
     * Starts as NotTarget with functionAvailable false and no bubbles, so nothing shows before a
     * successful refresh.
     */
    private var variant: MyPageCardBubble.Variant = MyPageCardBubble.Variant(Variant.NotTarget.value, functionAvailable = false, emptyList())
    private var targets: List<MyPageCardBubble.Target> = emptyList()
    var freeTrialExcluded: Boolean = false
        private set
    private var isTargetVariant: Boolean = false

    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    private val preferences: Lazy<SharedPreferences> = lazy {
        application.getSharedPreferences(
            "smart_pass_preferences",
            Context.MODE_PRIVATE,
        )
    }

    /**
     * Returns the config of the first target matching both ids, or null when none matches,
     * including while targets is still empty.
     */
    fun findConfig(
        panelId: Int,
        panelGroupId: Int,
    ): MyPageCardBubble.Config? =
        targets.find { target -> target.panelId == panelId && target.panelGroupId == panelGroupId }?.bubble

    /**
     * A missing or empty stored value gives an empty list, while malformed JSON makes Gson throw.
     */
    private fun loadTappedList() =
        preferences.value
            .getString(
                "mypage_card_tapped",
                "",
            )?.takeIf { json -> json.isNotEmpty() }
            ?.let { json ->
                GsonBuilder()
                    .create()
                    .fromJson(json, TappedList::class.java)
            } ?: TappedList(mutableListOf())

    fun refreshBubble() {
        // Skips the fetch when state.value is true and isEnabled is false.
        if (state.value && !isEnabled) return

        // Fields are written from this IO coroutine, so callers see the previous values until it
        // finishes.
        CoroutineScope(Dispatchers.IO).launch {
            LogUtil.d("refreshBubble start")
            repository.cachedBubbles = null
            when (val result = repository.getMyPageCardBubble()) {
                is ApiResult.Error -> enable()
                is ApiResult.Success -> {
                    // Start is inclusive and end is exclusive: with start 1000 and end 2000, now
                    // 1999 matches and 2000 does not. A bubble lacking either date never matches.
                    val bubble = result.data.firstOrNull { bubble ->
                        val now = timeRepository.currentTimeMillis()
                        val start = bubble.startDate?.toInstant()?.toEpochMilli() ?: return@firstOrNull false
                        val end = bubble.endDate?.toInstant()?.toEpochMilli() ?: return@firstOrNull false
                        now in start..<end
                    }
                    val variantName = Firebase.remoteConfig.getString("mypage_card_bubble")
                    if (bubble != null) {
                        key = bubble.testName
                        freeTrialExcluded = bubble.isFtOnly
                        visible = bubble.enabled
                        // A variant name absent from bubble.variants falls back to NotTarget with
                        // functionAvailable false and no targets.
                        variant = bubble.variants[variantName] ?: MyPageCardBubble.Variant(Variant.NotTarget.value, false, emptyList())
                        testVariant = variant.variantName
                        isTargetVariant = variant.functionAvailable
                        // True only for the Baseline, VariantA or VariantB values; for example,
                        // "variant a" gives true, while "not target" or an unknown name gives
                        // false.
                        isSynced = (Variant.entries.find { it.value == variant.variantName } ?: Variant.NotTarget) != Variant.NotTarget
                        targets = variant.bubbles
                        disable()
                    } else {
                        // With no bubble active now, enable() runs and the earlier field values
                        // are left unchanged.
                        enable()
                    }
                }
            }

            LogUtil.d(key)
            // Runs after both outcomes, so after an error it logs the key and targets left from
            // earlier.
            targets.forEach { target ->
                LogUtil.d("panel: ${target.panelId}, group: ${target.panelGroupId}, message: ${target.bubble.text}")
            }
            LogUtil.d("refreshBubble end")
        }
    }

    /**
     * False when AppRepository.isFreeTrial returns false or null.
     */
    fun isFreeTrial(): Boolean = (AppRepository.isFreeTrial(timeRepository.currentTimeMillis()) == true)

    /**
     * Every condition must hold: an enabled bubble, a synced and function-available variant, free
     * trial when the test is free-trial-only, and no stored record with isTapped true for this
     * panel. The tapped list is read again from preferences on each call.
     */
    fun shouldShowBubble(
        panelId: Int,
        panelGroupId: Int,
    ): Boolean =
        visible && isSynced && isTargetVariant && (!freeTrialExcluded || isFreeTrial()) &&
            (loadTappedList().list.firstOrNull { tapped -> tapped.panelId == panelId && tapped.panelGroupId == panelGroupId }?.isTapped != true)
}
