/*
 * Models display themes as immutable nested data: each theme has a public period and optional
 * splash, header, body and footer sections. Phone and tablet image variants share one generic
 * holder, while default and selected states come in pairs for images and colors. Theme meets
 * HasPublicPeriod through its publicStart and publicEnd strings.
 */
package com.lanretix.smartpass.core.model

data class Jack(val themes: List<Theme>) {

    /**
     * Generic, so the same phone and tablet split holds plain URL strings or SelectableImageUrl
     * pairs.
     */
    data class DeviceImageUrl<T>(val phone: T, val tablet: T)
    data class SelectableImageUrl(val default: String, val selected: String)

    /**
     * A null section means the theme carries no data for it, apart from each section's own enable
     * flag.
     */
    data class Theme(val id: Int, val name: String, val enable: Boolean,
                     override val publicStart: String, override val publicEnd: String,
                     val splash: Splash?, val header: Header?,
                     val body: Body?, val footer: Footer?) : HasPublicPeriod

    data class Splash(val enable: Boolean, val backgroundImgUrl: ImageUrl)
    data class Header(val enable: Boolean, val titlelogoImageUrl: String,
                      val backgroundImageUrl: DeviceImageUrl<String>,
                      val itemColorCode: ItemColorCode) {
        data class ItemColorCode(val default: Int, val badge: Int,
                                 val badgeText: Int)
    }

    data class Body(val enable: Boolean, val backgroundColorCode: ColorCode)
    data class Footer(val enable: Boolean, val backgroundImageUrl: DeviceImageUrl<String>,
                      val textColorCode: SelectableColorCode, val homeButton: HomeButton,
                      val footerButton1: FooterButton, val footerButton2: FooterButton,
                      val footerButton3: FooterButton, val centerButton: CenterButton) {
        data class SelectableColorCode(val default: Int, val selected: Int)
        /**
         * Unlike FooterButton, the home button holds no url.
         */
        data class HomeButton(val imageUrl: DeviceImageUrl<SelectableImageUrl>, val text: String)
        data class FooterButton(val imageUrl: DeviceImageUrl<SelectableImageUrl>, val text: String,
                                val url: String)
        data class CenterButton(val imageUrl: DeviceImageUrl<String>, val url: String)
    }
}
