/*
 * Holds the display state for an A/B test that swaps a survey's entry text: public fields carry
 * the text, its size and colours, and two StateFlows expose whether the survey and the entry text
 * are visible. updateEntryTextVisibility recomputes text visibility from enabled,
 * freeTrialRequired and the current free-trial status, so it must run again after those fields
 * change. resetState and hideSurvey only turn visibility off.
 */
package com.lanretix.smartpass.abtesting

import android.app.Application
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.core.model.abtesting.RepairSupportSurveyEntryText
import com.lanretix.smartpass.repository.DefaultTimeRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * サイバーセキュリティ充実プラン「あんしん修理サポートサービス」ご加入ユーザーの清き一票！のテキストを差し替えるA/Bテストの制御を行う
 */
@Singleton
class RepairSupportSurveyEntryTextAbTestManager @Inject constructor(
    application: Application,
    private val timeRepository: DefaultTimeRepository,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
) : AbTestManagerForRemoteConfig() {

    companion object

    val analyticsEvent = AnalyticsComponent.getInstance(application).firebaseEvent

    /**
     * フリートライアルが必須かどうか
     *
     * TRUE：フリートライアルのみ
     * FALSE：全部対象
     */
    var freeTrialRequired = false

    /**
     * A/Bテストが有効かどうか
     */
    var enabled = false

    /**
     * 文言テキスト
     */
    var entryText: String? = null

    /**
     * テキストのサイズ
     */
    var entryTextSize: Float? = null

    /**
     * テキストの色コード
     */
    var textColor: RepairSupportSurveyEntryText.Color? = null

    /**
     * ＨＴＭＬの背景色コード
     */
    var backgroundColor: RepairSupportSurveyEntryText.Color? = null

    /**
     * リモートコンフィグにより設定されたバリエーションのパターン
     */
    private var variant: Variant = Variant.NotTarget

    /**
     * アンケートがすでに表示済みの場合、フラグを設定する
     */
    private var surveyShown: Boolean = false

    /**
     * Mutable backing flow; only the read-only surveyVisibleFlow is exposed, so visibility changes
     * go through this class.
     */
    private val _surveyVisible = MutableStateFlow(value = false)

    /**
     * アンケート表示のSateFlow
     */
    val surveyVisibleFlow: StateFlow<Boolean> = _surveyVisible.asStateFlow()

    /**
     * Mutable backing flow behind entryTextVisibleFlow, written by updateEntryTextVisibility and
     * resetState.
     */
    private val _entryTextVisible = MutableStateFlow(value = false)

    /**
     * テキスト＾表示のSateFlow
     */
    val entryTextVisibleFlow: StateFlow<Boolean> = _entryTextVisible.asStateFlow()

    /**
     * サイバーセキュリティ充実プラン「あんしん修理サポートサービス」ご加入ユーザーの清き一票！アンケートが表示されているかどうかを返す
     */
    fun isSurveyVisible(): Boolean = surveyVisibleFlow.value

    /**
     * ステートをリセットする
     */
    override fun resetState() {
        // The base reset runs first, then local state; survey visibility is not reset here, only
        // by hideSurvey.
        super.resetState()
        _entryTextVisible.value = false
        surveyShown = false
    }

    /**
     * A/Bテストの状態に応じて、テキストの表示/非表示を切り替える
     */
    fun updateEntryTextVisibility() {
        // 現在の時間を取得
        val now = timeRepository.currentTimeMillis()
        // The comparison with true below also covers a null result, which counts as not in a free
        // trial.
        val isFreeTrial = AppRepository.isFreeTrial(now)
        // Example: enabled true, freeTrialRequired true and not in a free trial gives false; with
        // freeTrialRequired false the trial status is ignored and the result equals enabled.
        _entryTextVisible.value = enabled && (!freeTrialRequired || isFreeTrial == true)
    }

    /**
     * サイバーセキュリティ充実プラン「あんしん修理サポートサービス」ご加入ユーザーの清き一票！アンケートを非表示にする
     */
    fun hideSurvey() {
        _surveyVisible.value = false
    }

    fun onEntryTextChanged(entryText: String) = Unit

    enum class Variant(val value: String) {

        NotTarget("not target"),

        Baseline("baseline"),

        VariantA("variant a"),

        VariantB("variant b");

        companion object {

            /**
             * Any string outside the four values, including empty, maps to NotTarget.
             */
            fun fromValue(value: String): Variant =
                entries.firstOrNull { it.value == value } ?: NotTarget
        }
    }
}
