package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PointData
import com.lanretix.smartpass.core.model.PontaPassBoost

/**
 * Same preview data as PreviewProvider, plus a point gacha success state.
 */
private object PreviewProviderVariantA {
    val barcodeData = PontaState.Barcode.Data
    /**
     * Oversized values to check how long numbers fit the layout.
     */
    val pointData =
        PontaState.Point.Data(pontaPoint = 999999999999999, poiPoint = 999999999, billingPoint = 999999999)
    val pngBanner = PontaState.Boost.PngBanner(
        memberStatus = PontaState.Boost.MemberStatus.NotLogin,
        pngBanner = PontaPassBoost.PngBannerData(
            text = "",
            tts = "",
            image = ImageUrl("", ""),
        ),
    )
    val auPayAgreed = PontaState.AuPay.Agreed
    val showDefaultExchange = PontaState.PointExchange.ShowDefault(
        banner = PointData.Banner(
            image = ImageUrl("", ""),
            tts = "",
        )
    )
    /**
     * Success state with an empty icon URL.
     */
    val pointGachaSuccess = PontaState.PointGacha.Success(
        iconImageUrl = "",
    )
}
