/*
 * Collects WeeklyLawson emissions, stores the matching course on the view model, then rebuilds the
 * coupon period groups in the UI state. The groups come from the entity given at construction. The
 * emitted value only decides the selected course. The course's items are sorted, then split by
 * start date and then by end date, so each group shares one period.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponDetailViewModel.PickableInfo
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponDetailViewModel.UiState
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponDetailViewModel.UiState.CouponPeriodGroups.Loaded
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class CouponPeriodCollector(
    private val model: PickableCouponDetailViewModel,
    private val info: PickableInfo,
    private val entity: WeeklyLawsonEntity?,
) : FlowCollector<WeeklyLawson?> {

    override suspend fun emit(value: WeeklyLawson?) {
        // Read once so every group judges its period against the same instant.
        val now = model.timeRepository.currentTimeMillis()
        val dateFormat = SimpleDateFormat("M/d(E)", Locale.JAPAN)
        // Null when the value is null, the shelf is missing or no course matches.
        val selectedCourse = value?.courses?.get(info.shelfId)?.find { it.courseId == info.courseId }
        model.selectedCourse = selectedCourse
        model.uiStateFlowMutable.update { uiState ->
            val couponPeriodGroups = entity?.courseItems?.get(info.courseId).orEmpty()
                .sortedWith(
                    compareBy<WeeklyLawsonEntity.Item> { it.couponStart }
                        .thenBy { it.couponEnd }
                        .thenBy { it.lawsonId },
                )
                .groupBy { it.couponStart }
                .flatMap { (start, startItems) ->
                    startItems.groupBy { it.couponEnd }
                        .map { (end, endItems) ->
                            UiState.CouponPeriodGroup(
                                periodText = "${dateFormat.format(start)}\u301c${dateFormat.format(end)}",
                                couponPeriod = endItems.getOrNull(0)?.couponPeriodOf(now),
                                coupons = endItems.map {
                                    UiState.Coupon(
                                        id = it.couponId,
                                        name = it.couponDisplayName,
                                        imageUrl = it.couponDisplayImg,
                                        discountType = it.couponDiscountType,
                                        url = it.linkUrl,
                                    )
                                },
                            )
                        }
                }.toList()
            // A null entity or a missing course gives an empty Loaded list; all other state fields
            // are kept.
            uiState.copy(couponPeriodGroups = Loaded(couponPeriodGroups))
        }
    }
}
