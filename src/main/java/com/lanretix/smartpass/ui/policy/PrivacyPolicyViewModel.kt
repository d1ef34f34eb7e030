/*
 * Holds the state of the policy agreement screen and sends the user's agreement to the repository.
 * The title and agreementIds are computed once from the assisted policyContentInfo. submit() moves
 * submitState from Idle to Submitting, makes up to two acceptPolicies attempts, then sets
 * Submitted, and the UI observes each change through Compose state. When policyContentInfo is
 * null, no request is made and the state goes straight to Submitted. Hilt builds the view model
 * through the assisted Factory, which an activity reaches via ActivityCreatorEntryPoint.
 */
package com.lanretix.smartpass.ui.policy

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.request.PostModPolicyAgreementsBody
import com.lanretix.smartpass.core.model.PolicyAgreement
import com.lanretix.smartpass.core.model.PolicyContentInfo
import com.lanretix.smartpass.repository.PrivacyPolicyRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PrivacyPolicyViewModel @AssistedInject constructor(
    application: Application,
    private val repository: PrivacyPolicyRepository,
    private val loginManager: LoginManager,
    val analyticsManager: AnalyticsManager,
    @Assisted val policyContentInfo: PolicyContentInfo?
) : ViewModel() {

    val analytics: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    /**
     * Assisted factory: Hilt supplies the injected constructor parameters, and the caller supplies
     * policyContentInfo.
     */
    @AssistedFactory
    interface Factory {
        fun create(policyContentInfo: PolicyContentInfo?): PrivacyPolicyViewModel
    }

    @EntryPoint
    @InstallIn(ActivityComponent::class)
    interface ActivityCreatorEntryPoint {
        val factory: Factory
    }

    companion object {
        private const val KIYAKU_CODE_TERMS_OF_SERVICE = "A001A"
        private const val KIYAKU_CODE_PRIVACY_POLICY = "A003A"
    }

    /**
     * The first title is chosen when policyContentInfo is null or its list is empty.
     */
    val title = if (policyContentInfo?.policyContentList.orEmpty().isEmpty()) {
        "利用規約同意画面（Flamingoエラー時用）"
    } else {
        "利用規約同意画面"
    }

    /**
     * Only the two known kiyakuCode values produce an id, and all others are dropped. Example:
     * A001A with kiyakuNumCode 2 gives "TOS_A001A_2" and A003A with 5 gives "PP_A003A_5", joined
     * as "TOS_A001A_2,PP_A003A_5". If nothing matches, the result is an empty string.
     */
    val agreementIds = policyContentInfo?.policyContentList.orEmpty().mapNotNull {
        when (it.kiyakuCode) {
            KIYAKU_CODE_TERMS_OF_SERVICE -> "TOS_${it.kiyakuCode}_${it.kiyakuNumCode}"
            KIYAKU_CODE_PRIVACY_POLICY -> "PP_${it.kiyakuCode}_${it.kiyakuNumCode}"
            else -> null
        }
    }.joinToString(",")

    /**
     * Compose state, so screens that read it recompose whenever submit changes it.
     */
    val submitState: MutableState<SubmitState> = mutableStateOf(SubmitState.Idle)

    fun submit() {
        // Tap event for this screen's submit action
        analytics.send(FirebaseAnalyticsCustomEvent.Tap, PolicyAnalyticsLambda(this, 3))

        // The local copy lets the null check below smart-cast policyContentInfo for the else
        // branch.
        val state = submitState
        val policyContentInfo = policyContentInfo

        if (policyContentInfo == null) {
            state.value = SubmitState.Submitted
        } else if (state.value != SubmitState.Submitting) {
            state.value = SubmitState.Submitting
            val policyAgreements = policyContentInfo.policyContentList.map {
                PostModPolicyAgreementsBody.TargetPolicyAgreement(
                    kiyakuCode = it.kiyakuCode,
                    kiyakuNumCode = it.kiyakuNumCode,
                    agreementStatus = PolicyAgreement.PolicyInfo.AgreementStatus.Agree.value
                )
            }
            viewModelScope.launch {
                modPolicyAgreements(policyAgreements = policyAgreements)

                state.value = SubmitState.Submitted
            }
        }
    }

    // Tries the request twice, waiting 500 ms after a failed first attempt.
    private suspend fun modPolicyAgreements(
        policyAgreements: List<PostModPolicyAgreementsBody.TargetPolicyAgreement>,
    ): Boolean {
        // An error on count 0 waits 500 ms and retries, and an error on count 1 returns false, so
        // at most two requests are sent.
        repeat(2) { count ->
            when (repository.acceptPolicies(policyAgreements)) {
                is ApiResult.Success -> return true
                is ApiResult.Error -> {
                    if (count >= 1) return false
                    delay(500)
                }
            }
        }
        return false
    }

    /** 画面表示のイベントを送ったら true (一度だけ送る) */
    var isScreenViewSent: Boolean = false

    /** 戻る操作で終了の確認をするとき true: 同意の送信を始める前だけ確認する */
    fun shouldConfirmExit(): Boolean = submitState.value == SubmitState.Idle
}
