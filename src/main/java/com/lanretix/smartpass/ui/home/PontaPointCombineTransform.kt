/*
 * Turns the latest values of six combined flows into one PontaPointUiState and emits it. The Point
 * frame is looked up in the answers, and the API results go through the model's pontaStateManager.
 * Any boost target status is recorded as a user property before the success state is built. A null
 * emission means the inputs are not all loaded yet.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.PointData
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.PontaPointUiState
import com.lanretix.smartpass.ui.home.ponta.PontaState
import com.lanretix.smartpass.wallet.WalletInquiryResult
import kotlinx.coroutines.flow.FlowCollector

internal class PontaPointCombineTransform(private val model: TabOsusumeViewModel) : suspend (FlowCollector<PontaPointUiState?>, Array<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<PontaPointUiState?>, values: Array<Any?>) {
        // Slot order must match the order of the flows given to PontaPointCombineFlow, because
        // each cast assumes it; slot 5 must hold a non-null Boolean.
        val answers = values[0] as ApiResult<*>?
        val walletInquiryResult = values[1] as WalletInquiryResult?
        val rankingApiResult = values[2] as ApiResult<*>?
        val pontaPassBoostApiResult = values[3] as ApiResult<*>?
        val pointDataApiResult = values[4] as ApiResult<*>?
        val isDisplayQrToggled = values[5] as Boolean

        val ponta = model.findFrameData(answers, HomeTitleSettings.FrameType.Point)

        val state = when {
            answers == null -> {
                null
            }

            // This is checked before the four results below, so a missing Point frame yields
            // ErrorOrEmpty even while those results are still null.
            ponta == null -> {
                TabOsusumeViewModel.PontaPointUiState.ErrorOrEmpty
            }

            pontaPassBoostApiResult == null || rankingApiResult == null || walletInquiryResult == null || pointDataApiResult == null -> {
                null
            }

            else -> {
                // A non-Success result gives null data here and is still passed to updateState;
                // ranking keeps only the CampaignId entries of its list.
                val pontaPassBoost = (pontaPassBoostApiResult as? ApiResult.Success<*>)?.data as PontaPassBoost?
                val ranking = ((rankingApiResult as? ApiResult.Success<*>)?.data as List<*>?)
                    ?.filterIsInstance<PontaPassBoost.CampaignId>()
                val workLoginData = AppRepository.workLoginData
                val pointData = (pointDataApiResult as? ApiResult.Success<*>)?.data as PointData?
                val pontaState = model.pontaStateManager.updateState(
                    testBoost = pontaPassBoost,
                    campaignIds = ranking,
                    walletInquiryResult = walletInquiryResult,
                    loginStatus = workLoginData,
                    point = pointData
                )
                // Only a ShowBanner boost carries a target status, so for any other boost nothing
                // is recorded below.
                val targetStatus = when (val b = pontaState.boost) {
                    is PontaState.Boost.ShowBanner -> b.targetStatus
                    else -> null
                }
                targetStatus?.also { status ->
                    model.firebaseAnalyticsUserPropertyComponent.setPpBoostTargetStatus(status)
                    model.reproManager.setUserProperty(
                        key = "ppboost_target_statuses",
                        value = status.userProperty,
                    )
                }

                PontaPointUiState.Success(
                    frame = ponta,
                    pontaState = pontaState,
                    isHomeGachaVisible = isDisplayQrToggled,
                )
            }
        }
        collector.emit(state)
    }
}
