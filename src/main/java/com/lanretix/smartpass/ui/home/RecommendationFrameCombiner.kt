/*
 * Turns recommendation results and the home title settings into the state of the Bonus-type
 * recommendation frame. It returns null until both resources exist, and ErrorOrEmpty when the
 * frame or a Success payload is missing. Otherwise it converts the Contents entries to Content,
 * filters them, and pairs them into RecommendationPersonItem cards.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.pass.launcher.osusume.RecommendationPersonItem
import com.lanretix.smartpass.core.model.Contents
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.Recommendations
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.RecommendationFrameState
import com.lanretix.smartpass.ui.home.recommend.filterForRecommendation

internal class RecommendationFrameCombiner(private val viewModel: TabOsusumeViewModel) {
    suspend operator fun invoke(
        recommendationsResource: ApiResult<Recommendations?>?,
        frameSettingResource: ApiResult<HomeTitleSettings>?
    ): RecommendationFrameState? {
        val frame = viewModel.findFrameData(frameSettingResource, HomeTitleSettings.FrameType.Bonus)
        val recommendations =
            if (recommendationsResource is ApiResult.Success) recommendationsResource.data else null

        when {
            (frameSettingResource == null) || (recommendationsResource == null) -> return null
            (frame == null) || (recommendations == null) -> return RecommendationFrameState.ErrorOrEmpty
            else -> {
                // The value from waitUpdateAndGet on weeklyLawsonState is read before filtering
                // because filterForRecommendation takes it as an input.
                val fetchWeeklyLawsonState = viewModel.waitUpdateAndGet(viewModel.weeklyLawsonState)
                // Only persons entries that are Contents are kept. Each one is copied field by
                // field into Content, with id unwrapped through value and brandId turned into a
                // String.
                val filteredList = ArrayList(recommendations.persons.filterIsInstance<Contents>().map {
                    Content(
                        it.id.value,
                        it.type,
                        it.image,
                        it.outsideLink,
                        it.link,
                        it.title,
                        it.brand,
                        it.brandId.toString(),
                        it.isPremium,
                        it.device,
                        it.isPerson,
                        it.personStarted,
                        it.personEnded,
                        it.surveyStarted,
                        it.surveyEnded,
                        it.publicStarted,
                        it.publicEnded,
                    )
                }).filterForRecommendation(
                    viewModel.application,
                    fetchWeeklyLawsonState,
                    viewModel.timeRepository,
                    viewModel.couponRepository,
                )
                if (filteredList.isEmpty()) {
                    // 表示するコンテンツがない場合には表示しない
                    return RecommendationFrameState.ErrorOrEmpty
                } else {
                    // Contents are shown two to a card, top then bottom.
                    val items = filteredList.chunked(2).map {
                        // With five contents, chunked gives three groups, and the last card's
                        // second slot is null through getOrNull.
                        RecommendationPersonItem(it[0], it.getOrNull(1))
                    }
                    return RecommendationFrameState.Success(frame, items, viewModel.sessionId)

                }
            }
        }
    }
}
