/*
 * Decides whether the protect item in the global navigation shows an A/B-test badge, and builds
 * analytics labels for navigation items. Its state lives in public mutable fields that callers
 * fill in before they call shouldShowBadge; nothing in this class assigns them. A private
 * SharedPreferences file holds a tapped flag, and the badge stays hidden for as long as that flag
 * is true.
 */
package com.lanretix.smartpass.abtesting

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.repairsupport.EntryState
import com.lanretix.smartpass.repository.DefaultTimeRepository
import javax.inject.Inject

class GlobalNavigationAddBadgeAbTestManager @Inject constructor(
    private val application: Application,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val timeRepository: DefaultTimeRepository,
) : AbTestManagerForRemoteConfig() {

    /** Analytics */
    private val analyticsEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    /**
     * Opened on first access, which happens inside shouldShowBadge, so building the manager does
     * not touch preferences.
     */
    private val preferences: SharedPreferences by lazy {
        application.getSharedPreferences(
            "GlobalNavigationAddBadgeAbTestManager",
            Context.MODE_PRIVATE,
        )
    }

    var eligible = false

    var variant = Variant.NotTarget

    var text = ""

    var entryState: EntryState = EntryState.Initialized

    fun onRemoteConfigChanged() {
    }

    /**
     * Whether the badge should be shown on the given global navigation item.
     */
    fun shouldShowBadge(item: GlobalNavigationItem): Boolean {
        // All six conditions must hold. For example, protect, Baseline, eligible, Incomplete, not
        // excluded and an unset tap flag gives true. Baseline passes just like VariantA, so
        // NotTarget is the only variant that suppresses the badge. The preference read comes last,
        // so short-circuiting skips it once an earlier check fails.
        return item.name == PROTECT_KEY &&
                variant != Variant.NotTarget &&
                eligible &&
                entryState == EntryState.Incomplete &&
                !isExcluded &&
                !preferences.getBoolean("global_navi_tapped_anshin_with_badge", false)
    }

    /**
     * Builds the label for a global navigation item, e.g. "グローバルメニュー_<text>_表示" or "グローバルメニュー_<text>_非表示".
     * @param text (name in global navigation)
     * @param isBadgeDisplayed Whether or not the badge is displayed
     */
    fun buildNavigationLabel(
        text: String,
        isBadgeDisplayed: Boolean,
    ) = "グローバルメニュー_${text.replace("\n", "")}_${if (isBadgeDisplayed) "表示" else "非表示"}"

    /**
     * Each value is the lower-case string form of its variant. Nothing here maps strings back to
     * constants.
     */
    enum class Variant(val value: String) {
        NotTarget("not target"),
        Baseline("baseline"),
        VariantA("variant a"),
        ;

        companion object
    }

    companion object {
        /**
         * shouldShowBadge compares this with GlobalNavigationItem.name, so the two must match
         * exactly, including case.
         */
        const val PROTECT_KEY = "protect"
    }
}
