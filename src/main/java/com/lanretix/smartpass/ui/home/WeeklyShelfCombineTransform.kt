/*
 * Builds one WeeklyShelfState from the latest values of six combined flows and emits it. The
 * Weekly frame is found in the answers and the model builds the shelf list. The state is Success
 * or ErrorOrEmpty, or null while the answers or the weekly entity state are not loaded.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.MenuState
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.WeeklyLawsonEntityState
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.WeeklyShelfState
import com.lanretix.smartpass.ui.home.promotion.PromotionState
import kotlinx.coroutines.flow.FlowCollector

internal class WeeklyShelfCombineTransform(private val model: TabOsusumeViewModel) : suspend (FlowCollector<WeeklyShelfState?>, Array<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<WeeklyShelfState?>, values: Array<Any?>) {
        // Slots follow the order of the flows given to WeeklyShelfCombineFlow, and slots 2, 3 and
        // 5 must be non-null.
        val answers = values[0] as ApiResult<*>?
        val weekly = values[1] as WeeklyLawson?
        val menuState = values[2] as MenuState
        val promotionState = values[3] as PromotionState
        val weeklyLawsonEntityState = values[4] as WeeklyLawsonEntityState?
        val voucherHistoryMap = values[5] as Map<*, *>

        val ponta = model.findFrameData(answers, HomeTitleSettings.FrameType.Weekly)

        val state = when {
            answers == null || weeklyLawsonEntityState is WeeklyLawsonEntityState.Initial -> {
                null
            }

            // A null weekly counts as not visible, so it yields ErrorOrEmpty.
            ponta == null || weekly?.visible != true -> {
                WeeklyShelfState.ErrorOrEmpty
            }

            else -> {
                val weeklyShelf = model.getWeeklyShelf(ponta, weekly, menuState, voucherHistoryMap)
                // An empty shelf list still yields Success when the promotion state is CouponUsed
                // or CouponUsable.
                if (weeklyShelf.isNotEmpty() || promotionState is PromotionState.CouponUsed || promotionState is PromotionState.CouponUsable) {
                    val frameData = ponta.run {
                        // The frame is copied with its type, card and title, and the title area's
                        // second value is set to null.
                        HomeTitleSettings.FrameData(frameType, card, titleArea?.let { HomeTitleSettings.TitleAreaData(it.title, null) })
                    }
                    WeeklyShelfState.Success(
                        frame = frameData,
                        shelves = weeklyShelf,
                        promotionState = promotionState,
                    )
                } else {
                    WeeklyShelfState.ErrorOrEmpty
                }
            }
        }
        collector.emit(state)
    }
}
