package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PointData
import com.lanretix.smartpass.core.model.PontaPassBoost

/**
 * Preview用のデータプロバイダ
 */
private object PreviewProvider {
    val barcodeData = PontaState.Barcode.Data
    /**
     * Oversized point values, so the preview shows how very long numbers fit the layout.
     */
    val pointData =
        PontaState.Point.Data(pontaPoint = 999999999999999, poiPoint = 999999999, billingPoint = 999999999)
    /**
     * Banner preview in the NotLogin state, with empty text and image.
     */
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
}
