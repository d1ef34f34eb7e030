/*
 * Converts promotion responses into promotion models and validates each one on the way. Both
 * public dates must parse with the shared date format. The left and right image pairs must both be
 * Lottie JSON files or both be plain images. Any failure throws InvalidResponse, which aborts the
 * whole conversion rather than skipping one promotion.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.LawsonPromotionResponse
import com.lanretix.smartpass.core.model.HasPublicPeriod
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.LawsonPromotion
import com.lanretix.smartpass.core.model.LightDarkUrl
import com.lanretix.smartpass.core.model.LottieImageUrl
import java.text.SimpleDateFormat
import org.jetbrains.annotations.VisibleForTesting

/**
 * 接收到的 [LawsonPromotionResponse] 轉換為 [LawsonPromotion]。
 */
internal object LawsonPromotionMapper : Function1<LawsonPromotionResponse, LawsonPromotion> {

    /**
     * 用於驗證日期格式。
     */
    @VisibleForTesting
    val dateFormat: SimpleDateFormat = HasPublicPeriod.createDateFormat()

    private fun toLightDarkUrl(lightUrl: String, darkUrl: String): LightDarkUrl {
        // The two URLs must agree on the ".json" suffix. For example, "a.json" with "b.png"
        // throws. The check is case-sensitive, so ".JSON" counts as a plain image.
        return if (lightUrl.endsWith(".json") != darkUrl.endsWith(".json")) {
            throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("Unexpected response receive: $lightUrl, $darkUrl")
            )
        } else {
            // Reached only when the suffixes agree, so both URLs are JSON here or neither is.
            if (lightUrl.endsWith(".json") && darkUrl.endsWith(".json")) {
                LottieImageUrl(lightUrl, darkUrl)
            } else {
                ImageUrl(lightUrl, darkUrl)
            }
        }
    }

    override fun invoke(response: LawsonPromotionResponse): LawsonPromotion {
        return response.promotions.mapTo(ArrayList()) { dataResponse ->
            // 原則上 dto 符合日期格式。
            // 但這邊再次確認一下是否有符合格式，若有異常會拋出例外。
            dataResponse.publicStarted.validateDate()
            // Both dates are checked before the images are classified, so a bad date throws before
            // any image error can.
            dataResponse.publicEnded.validateDate()
            val leftImage = dataResponse.leftImage.imageUrl
            val rightImage = dataResponse.rightImage.imageUrl
            LawsonPromotion.Promotion(
                couponId = dataResponse.couponId,
                linkUrl = dataResponse.linkUrl,
                leftImage = toLightDarkUrl(leftImage.light, leftImage.dark),
                rightImage = toLightDarkUrl(rightImage.light, rightImage.dark),
                publicStart = dataResponse.publicStarted,
                publicEnd = dataResponse.publicEnded
            )
        }.let {
            LawsonPromotion(promotions = it)
        }
    }

    private fun String.validateDate() {
        runCatching {
            // SimpleDateFormat is not thread-safe, so parsing locks the shared instance.
            // DateFormat.parse(String) does not require the whole string to be consumed, so a
            // valid date followed by extra characters passes.
            synchronized(dateFormat) { dateFormat.parse(this) }
        }.onFailure {
            // The original parse exception appears only in the message text of the wrapped
            // IllegalStateException.
            throw SmartpassApiException.InvalidResponse(
                cause = IllegalStateException("Unexpected response receive: $it")
            )
        }
    }

}
