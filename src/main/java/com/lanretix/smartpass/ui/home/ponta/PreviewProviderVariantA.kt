/*
 * Holds the same fixed PontaState preview samples as PreviewProvider, plus a point-gacha success
 * state. Each value is created once when the object initialises, and previews that reference the
 * same field share one instance.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PointData
import com.lanretix.smartpass.core.model.PontaPassBoost

internal object PreviewProviderVariantA {
    val barcodeData = PontaState.Barcode.Data
    /**
     * Uses a 15-digit total and 9-digit parts, so previews render long numbers.
     */
    val pointData =
        PontaState.Point.Data(totalPoint = 999999999999999, pontaPoint = 999999999, auMarketPoint = 999999999)
    /**
     * Not-logged-in member with no target status and no direct entry.
     */
    val pngBanner = PontaState.Boost.PngBanner(
        memberStatus = PontaState.Boost.MemberStatus.NotLogin,
        targetStatus = null,
        bannerData = PontaPassBoost.PngBannerData(
            id = "",
            url = "",
            imageUrl = ImageUrl("", ""),
        ),
        directEntry = null,
    )
    val auPayAgreed = PontaState.AuPay.Agreed
    val showDefaultExchange = PontaState.PointExchange.ShowDefault(
        defaultBanner = PointData.Banner(
            imageUrl = ImageUrl("", ""),
            url = "",
        )
    )
    /**
     * Success state with an empty page URL.
     */
    val pointGachaSuccess = PontaState.PointGacha.Success(
        url = "",
    )
}
