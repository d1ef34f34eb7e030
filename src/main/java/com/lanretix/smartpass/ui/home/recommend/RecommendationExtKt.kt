/*
 * Narrows a content list to what the recommendation section shows. filterForRecommendation reads
 * the current time and the junior flag once. It then builds a list of weekly benefit items that
 * are not ended, not delivery and have a non-empty coupon id. Contents that pass
 * isShowRecommendation and notUsedCoupon are kept, newest first, up to 16. notUsedCoupon asks the
 * coupon repository only for premium users whose content matches a weekly item.
 */
package com.lanretix.smartpass.ui.home.recommend

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import android.content.Context

import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.preferences.AppPreferencesEntryPoint
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.TimeRepository

import dagger.hilt.android.EntryPointAccessors

suspend fun ArrayList<Content>.filterForRecommendation(
    context: Context,
    weeklyLawson: WeeklyLawson?,
    timeRepository: TimeRepository,
    couponRepository: CouponRepository
): List<Content> {
    // An empty list returns before any time or preference lookup.
    if (isEmpty()) return emptyList()
    val now = timeRepository.currentTimeMillis()

    val entryPoint =
        EntryPointAccessors.fromApplication(context, AppPreferencesEntryPoint::class.java)
    val isJunior = entryPoint.getAppPreferences().isJunior()

    // A null or invisible weeklyLawson yields an empty list, so notUsedCoupon then keeps every
    // content.
    val weeklyList = weeklyLawson?.let {
        // 特典の抽出
        if (!it.visible) emptyList()
        else it.otherItems.filterNot { item ->
            item.couponState == WeeklyLawsonEntity.Item.CouponState.End ||
                    item.isDelivery ||
                    item.couponId.isNullOrEmpty()
        }
    }.orEmpty()

    // Items are filtered first, then sorted newest public start first and capped. For example, 20
    // passing items leave the 16 newest.
    return filter { content ->
        content.isShowRecommendation(
            context = context,
            now = now,
            isJunior = isJunior
        ) && notUsedCoupon(
            content = content,
            couponRepository = couponRepository,
            weeklyLawsonList = weeklyList
        )
    // ソートし、最大16件まで取得
    }.sortedByDescending { SmartPassApiResource.parse(it.publicStarted) }.take(16)
}

private suspend fun notUsedCoupon(
    content: Content,
    couponRepository: CouponRepository,
    weeklyLawsonList: List<WeeklyLawson.WeeklyLawsonItem>
): Boolean {
    // 特典対象かつプレミアム会員の場合のみ、クーポンを使用していないコンテンツに絞り込む
    val weeklyItem =
        weeklyLawsonList.firstOrNull { it.couponId == content.id.toString() }

    // Contents whose string id matches no weekly item are kept without a coupon status lookup, and
    // so is every content for users who are not premium.
    if (weeklyItem == null || !AppRepository.isPremium()) return true

    // A failed lookup keeps the content, and a success drops it only when lwBarcodeUsed is true.
    return when (val status = couponRepository.getCouponStatus(content.id)) {
        is ApiResult.Success -> !status.data.lwBarcodeUsed
        is ApiResult.Error -> true
    }
}
