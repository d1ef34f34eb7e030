/*
 * Builds the home promotion card state: it loads the Lawson promotion, picks one promotion that
 * matches the user's weekly coupons and is in its period, and, for premium users, checks whether
 * that coupon's barcode was already used. updateState is the entry point, loadState does the work
 * and filterPromotions does the choosing. A failed promotion load or no match gives
 * PromotionState.Error, and a thrown exception gives a failed Result.
 */
package com.lanretix.smartpass.ui.home.promotion

import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.LawsonPromotion
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.core.model.WeeklyLawsonId
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.LawsonPromotionRepository
import com.lanretix.smartpass.repository.TimeRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

internal class DefaultPromotionStateManager @Inject constructor(
    private val timeRepository: TimeRepository,
    private val lawsonPromotionRepository: LawsonPromotionRepository,
    private val couponRepository: CouponRepository,
    private val couponComponent: CouponComponent
) : PromotionStateManager {

    private val promotionState = MutableStateFlow<ApiResult<LawsonPromotion>?>(null)

    /**
     * Any exception from loading becomes a failed Result instead of propagating; needWeeklyLoad is
     * passed on as the cache flag.
     */
    override suspend fun updateState(
        needWeeklyLoad: Boolean,
        weeklyLawsonEntity: WeeklyLawsonEntity?
    ): Result<PromotionState> = runCatching { loadState(needWeeklyLoad, weeklyLawsonEntity) }

    private suspend fun loadState(
        useCache: Boolean,
        weeklyEntity: WeeklyLawsonEntity?
    ): PromotionState {
        val loginStatus = AppRepository.workLoginData
        val result = lawsonPromotionRepository.loadPromotion(useCache)
        if (result !is ApiResult.Success<LawsonPromotion>) return PromotionState.Error
        val currentTimeMillis = timeRepository.currentTimeMillis()
        // Only courses with a non-null selection are passed to collectItems. The elvis returns
        // Error both when weeklyEntity is null and when no promotion survives the filters.
        val promotions = weeklyEntity?.let {
            val items = it.collectItems(
                couponComponent.selectedPickableCoursesState.value
                    .mapNotNull { (key, value) -> value?.let { key to it } }
                    .toMap()
            )
            result.data.filterPromotions(currentTimeMillis, items)
        } ?: return PromotionState.Error
        // Only premium users get the status lookup; if it fails or the barcode is unused, the card
        // falls through to CouponUsable.
        if (loginStatus is LoginStatus.Premium) {
            val status = couponRepository.getCouponStatus(promotions.couponId.toLong())
            if (status is ApiResult.Success && status.data.lwBarcodeUsed) {
                return PromotionState.CouponUsed(
                    couponId = PromotionState.CouponId(promotions.couponId),
                    url = promotions.linkUrl,
                    leftImage = promotions.leftImage,
                    rightImage = promotions.rightImage
                )
            }
        }
        return PromotionState.CouponUsable(
            couponId = PromotionState.CouponId(promotions.couponId),
            url = promotions.linkUrl,
            leftImage = promotions.leftImage,
            rightImage = promotions.rightImage
        )
    }

    /**
     * Example: items A(lawsonId 3, flagged), A(5, not flagged) and B(4, flagged) give A=5 and B=4,
     * so with both in period A wins. On a tie, the first promotion in list order is kept.
     */
    private fun LawsonPromotion.filterPromotions(
        timestamp: Long,
        weeklyCoupon: List<WeeklyLawsonEntity.Item>
    ): LawsonPromotion.Promotion? {
        // The highest lawsonId of each weekly coupon.
        val maxLawsonIds: Map<String?, WeeklyLawsonId> = weeklyCoupon
            .groupBy { weekly -> weekly.couponId }
            .mapValues { weekly -> weekly.value.maxOf { item -> item.lawsonId } }
        return promotions.filter {
            it.isWithinPeriod(timestamp)
        }.filter { promotion ->
            weeklyCoupon.any {
                // A promotion needs at least one flagged item for its coupon, while the max
                // lawsonId still counts unflagged items.
                it.couponId == promotion.couponId && it.other1Flag
            }
        }.filter {
            maxLawsonIds[it.couponId] != null
        }.maxByOrNull {
            // Every promotion left has an entry (the filter above).
            maxLawsonIds.getValue(it.couponId)
        }
    }
}
