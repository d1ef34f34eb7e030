/*
 * Converts each theme in the response into a theme model and then sorts the themes by name. The
 * splash, header, body and footer sections are each optional: a null section in the response stays
 * null in the model. Header and footer colors are parsed with Color.parseColor, while the body
 * background color and the splash background image go through toColorCode and toImageUrl. Header,
 * footer and button image URLs are copied as they are into phone and tablet slots, with default
 * and selected variants where the response has them.
 */
package com.lanretix.smartpass.api.mapper

import android.graphics.Color
import com.lanretix.smartpass.api.response.JackResponse
import com.lanretix.smartpass.core.model.Jack

/**
 * 接收到的 [JackResponse] 轉換為 [Jack]。
 */
internal object JackMapper : Function1<JackResponse, Jack> {

    /**
     * Color.parseColor throws IllegalArgumentException on an unrecognized color string. So a
     * single bad header item color or footer text color fails the whole conversion instead of
     * dropping only that theme. Inside the footer, the local extension toSelectableImageUrl builds
     * the phone and tablet images for the three footer buttons. The home button builds the same
     * structure field by field. The center button and the backgrounds take plain phone and tablet
     * strings.
     */
    override fun invoke(response: JackResponse): Jack {
        // No theme is filtered out here, so the output has one theme per response theme. Every
        // enable flag, for the theme and for each section, is copied unchanged, so deciding what
        // to show is left to the model's users. publicStarted and publicEnded are carried over as
        // publicStart and publicEnd. The descending sort compares names as strings, so "theme9"
        // comes before "theme10" because '9' is greater than '1'. The sort is stable, so equal
        // names keep their response order.
        return response.themes.map {

            // [Jack.Splash]
            val splash = it.splash?.let { splash ->
                Jack.Splash(
                    enable = splash.enable,
                    backgroundImgUrl = splash.backgroundImgUrl.toImageUrl()
                )
            }

            // [Jack.Header]
            val header = it.header?.let { header ->
                Jack.Header(
                    enable = header.enable,
                    titlelogoImageUrl = header.titlelogoImageUrl,
                    backgroundImageUrl = Jack.DeviceImageUrl(
                        phone = header.backgroundImageUrl.phone,
                        tablet = header.backgroundImageUrl.tablet
                    ),
                    itemColorCode = Jack.Header.ItemColorCode(
                        default = Color.parseColor(header.itemColorCode.default),
                        badge = Color.parseColor(header.itemColorCode.badge),
                        badgeText = Color.parseColor(header.itemColorCode.badgeText)
                    )
                )
            }

            // [Jack.Body]
            val body = it.body?.let { body ->
                Jack.Body(
                    enable = body.enable,
                    backgroundColorCode = body.backgroundColorCode.toColorCode()
                )
            }

            // [Jack.Footer]
            val footer = it.footer?.let { footer ->

                // 底部文字選項的的顏色
                val textColorCode = Jack.Footer.SelectableColorCode(
                    default = Color.parseColor(footer.textColorCode.default),
                    selected = Color.parseColor(footer.textColorCode.selected)
                )

                // 底部 Home 按鈕的資料
                val homeButton = Jack.Footer.HomeButton(
                    imageUrl = Jack.DeviceImageUrl(
                        phone = Jack.SelectableImageUrl(
                            default = footer.homeButton.imageUrl.phone.default,
                            selected = footer.homeButton.imageUrl.phone.selected
                        ),
                        tablet = Jack.SelectableImageUrl(
                            default = footer.homeButton.imageUrl.tablet.default,
                            selected = footer.homeButton.imageUrl.tablet.selected
                        )
                    ),
                    text = footer.homeButton.text
                )

                // 底部按鈕的共通資料
                fun JackResponse.SelectableImageUrlResponse.toSelectableImageUrl(): Jack.SelectableImageUrl =
                    Jack.SelectableImageUrl(
                        default = default,
                        selected = selected
                    )

                // 底部其中一個按鈕的資料
                val footerButton1 = Jack.Footer.FooterButton(
                    imageUrl = Jack.DeviceImageUrl(
                        phone = footer.footerButton1.imageUrl.phone.toSelectableImageUrl(),
                        tablet = footer.footerButton1.imageUrl.tablet.toSelectableImageUrl()
                    ),
                    text = footer.footerButton1.text,
                    url = footer.footerButton1.url
                )

                // 底部其中一個按鈕的資料
                val footerButton2 = Jack.Footer.FooterButton(
                    imageUrl = Jack.DeviceImageUrl(
                        phone = footer.footerButton2.imageUrl.phone.toSelectableImageUrl(),
                        tablet = footer.footerButton2.imageUrl.tablet.toSelectableImageUrl()
                    ),
                    text = footer.footerButton2.text,
                    url = footer.footerButton2.url
                )

                // 底部其中一個按鈕的資料
                val footerButton3 = Jack.Footer.FooterButton(
                    imageUrl = Jack.DeviceImageUrl(
                        phone = footer.footerButton3.imageUrl.phone.toSelectableImageUrl(),
                        tablet = footer.footerButton3.imageUrl.tablet.toSelectableImageUrl()
                    ),
                    text = footer.footerButton3.text,
                    url = footer.footerButton3.url
                )

                // 底部中間按鈕的資料
                val centerButton = Jack.Footer.CenterButton(
                    imageUrl = Jack.DeviceImageUrl(
                        phone = footer.centerButton.imageUrl.phone,
                        tablet = footer.centerButton.imageUrl.tablet
                    ),
                    url = footer.centerButton.url
                )

                // 組成 [Jack.Footer]
                Jack.Footer(
                    enable = footer.enable,
                    backgroundImageUrl = Jack.DeviceImageUrl(
                        phone = footer.backgroundImageUrl.phone,
                        tablet = footer.backgroundImageUrl.tablet
                    ),
                    textColorCode = textColorCode,
                    homeButton = homeButton,
                    footerButton1 = footerButton1,
                    footerButton2 = footerButton2,
                    footerButton3 = footerButton3,
                    centerButton = centerButton
                )
            }

            // 組成 [Jack.Theme]
            Jack.Theme(
                id = it.id,
                name = it.name,
                enable = it.enable,
                publicStart = it.publicStarted,
                publicEnd = it.publicEnded,
                splash = splash,
                header = header,
                body = body,
                footer = footer
            )
        }.sortedByDescending {

            // 依照 name 遞減排序
            it.name
        }.let {

            // 組成 [Jack]
            Jack(themes = it)
        }
    }
}
