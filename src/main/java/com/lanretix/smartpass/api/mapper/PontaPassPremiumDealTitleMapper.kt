/*
 * Maps a PontaPassPremiumDealTitleResponse onto the PontaPassPremiumDealTitle model, and through
 * invoke it can also serve directly as a function value. Only enable is mandatory. Every other
 * field either passes through or collapses to null or SubTitle.NONE when the response lacks it.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.PontaPassPremiumDealTitleResponse
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.MinVersion
import com.lanretix.smartpass.core.model.PontaPassPremiumDealTitle

object PontaPassPremiumDealTitleMapper : (PontaPassPremiumDealTitleResponse) -> PontaPassPremiumDealTitle {
    override fun invoke(
        response: PontaPassPremiumDealTitleResponse
    ): PontaPassPremiumDealTitle {
        return toPontaPassPremiumDealTitle(response)
    }

    fun toPontaPassPremiumDealTitle(
        response: PontaPassPremiumDealTitleResponse
    ): PontaPassPremiumDealTitle {
        // A missing enable aborts the whole mapping with InvalidResponse wrapping an
        // IllegalStateException.
        return PontaPassPremiumDealTitle(
            enable = response.enable
                ?: throw SmartpassApiException.InvalidResponse(
                    IllegalStateException("enable was null")
                ),
            titleName = response.titleName,
            linkUrl = response.linkUrl,
            subTitle = when (response.subTitleType?.let { subTitleType ->
                PontaPassPremiumDealTitleResponse.SubTitleType.entries.firstOrNull { it.value == subTitleType }
            }) {
                // The raw subTitleType string is matched against the SubTitleType values. Null and
                // an unrecognised string both land in the null branch, so an unknown type yields
                // NONE rather than an error.
                PontaPassPremiumDealTitleResponse.SubTitleType.Text -> {
                    // A Text type with subTitleName null also gives NONE.
                    response.subTitleName?.let(PontaPassPremiumDealTitle.SubTitle::Text)
                        ?: PontaPassPremiumDealTitle.SubTitle.NONE
                }

                PontaPassPremiumDealTitleResponse.SubTitleType.Image -> {
                    // Likewise an Image type needs subTitleImage, whose light and dark values are
                    // copied into a new ImageUrl; without it the result is NONE.
                    response.subTitleImage?.let {
                        PontaPassPremiumDealTitle.SubTitle.Image(
                            ImageUrl(it.light, it.dark)
                        )
                    }
                        ?: PontaPassPremiumDealTitle.SubTitle.NONE
                }

                null -> PontaPassPremiumDealTitle.SubTitle.NONE
            },
            minVersion = response.minVersion?.let { MinVersion(it) },
            versionUp = response.versionUp?.let { versionUp ->
                PontaPassPremiumDealTitle.VersionUp(
                    imageUrl = versionUp.imageUrl?.let { ImageUrl(it.light, it.dark) },
                    linkUrl = versionUp.linkUrl
                )
            }
        )
    }
}
