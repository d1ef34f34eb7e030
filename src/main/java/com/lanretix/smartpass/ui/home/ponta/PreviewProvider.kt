/*
 * Holds fixed PontaState samples for Compose previews: barcode data, point totals, a PNG boost
 * banner, an agreed au PAY state and a default point-exchange banner. Each field is built once and
 * shared by every preview that reads it.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PointData
import com.lanretix.smartpass.core.model.PontaPassBoost

/**
 * Preview用のデータプロバイダ
 */
internal object PreviewProvider {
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
}
