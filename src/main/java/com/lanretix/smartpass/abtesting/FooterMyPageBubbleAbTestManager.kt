/*
 * Holds the state of an A/B test on a bubble shown over the My Page footer tab and decides whether
 * that bubble is visible. refresh records the variant and parameters from before super.refresh and
 * passes them to the update hooks. updateBubbleVisibility combines flags set by callers, a stored
 * tap flag and the free-trial state, then publishes the result through the visible StateFlow. It
 * also reruns whenever the playback state from musicManager changes.
 */
package com.lanretix.smartpass.abtesting

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.core.model.abtesting.FooterMyPageBubble.FooterMyPageBubbleColor
import com.lanretix.smartpass.core.model.abtesting.FooterMyPageBubble.FooterMyPageBubbleOffset
import com.lanretix.smartpass.repository.DefaultTimeRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@Singleton
class FooterMyPageBubbleAbTestManager @Inject constructor(
    private val application: Application,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val musicManager: MusicManager,
    private val timeRepository: DefaultTimeRepository,
) : AbTestManagerForRemoteConfig() {

    private val firebaseEvent: FirebaseAnalyticsEventComponent = AnalyticsComponent.getInstance(application).firebaseEvent

    /**
     * Read by updateBubbleVisibility, where a paid member hides the bubble only outside a free
     * trial.
     */
    var isPaidMember: Boolean = false
    var isEligible: Boolean = false
    // 音楽再生中か否か
    var isMusicOn: Boolean = false
    var bubbleShown: Boolean = false
    var bubbleDismissed: Boolean = false
    var bubbleEnabled: Boolean = false
    // FooterMyPageBubble
    var tag: String = ""
    var primaryColor: FooterMyPageBubbleColor = FooterMyPageBubbleColor("", "")
    var secondaryColor: FooterMyPageBubbleColor = FooterMyPageBubbleColor("", "")
    var primaryOffset: FooterMyPageBubbleOffset = FooterMyPageBubbleOffset(0, 0)
    var secondaryOffset: FooterMyPageBubbleOffset = FooterMyPageBubbleOffset(0, 0)

    /**
     * The preference file, named after the package, is opened on first access rather than at
     * construction.
     */
    private val sharedPreferences: Lazy<SharedPreferences> = lazy {
        application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE)
    }

    private val visibleState = MutableStateFlow(false)
    val visible: StateFlow<Boolean> = visibleState
    private val countState = MutableStateFlow(0)
    val count: StateFlow<Int> = countState

    /**
     * Reading variant and parameters before super.refresh keeps the old values, so the update
     * hooks receive what was in place before the refresh.
     */
    override fun refresh() {
        val previousVariant = variant
        val previousParameters = parameters
        super.refresh()
        onVariantUpdated(previousVariant)
        onParametersUpdated(previousParameters)
    }

    fun updateBubbleVisibility() {
        // When the test is off, visibleState keeps its last value instead of being set to false.
        if (isEnabled.value.not()) return
        val currentTimeInMills = timeRepository.currentTimeMillis()
        val isFreeTrial = AppRepository.isFreeTrial(currentTimeInMills)
        visibleState.value = when {
            // For example, a paid member in a free trial who has no music playing, is eligible and
            // has never tapped falls to else and sees the bubble.
            isMusicOn || isEligible.not() || sharedPreferences.value.getBoolean("footer_mypage_tapped", false) || (isPaidMember && isFreeTrial.not()) ->
                false   // 曲再生中 / 対象外 / 過去にタップしたことがある / 有料会員
            else -> true    // その他
        }
    }

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // Only a change in playback state updates isMusicOn and recomputes visibility, so
            // repeated equal states do nothing.
            musicManager.uiState.collect { state ->
                if (state.isPlaying != isMusicOn) {
                    isMusicOn = state.isPlaying
                    updateBubbleVisibility()
                }
            }
        }
    }

    enum class Variant(val value: String) {
        NotTarget("not target"),
        Baseline("baseline"),
        VariantA("variant a"),
        ;
        companion object {
            /**
             * Matches on the exact string, so an unknown or differently cased value falls back to
             * NotTarget.
             */
            fun fromValue(value: String): Variant = entries.firstOrNull {
                it.value == value
            } ?: NotTarget
        }
    }

    companion object

}
