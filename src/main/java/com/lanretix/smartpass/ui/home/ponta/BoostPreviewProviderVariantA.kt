/*
 * Feeds Compose previews an Error Boost and a PngBanner Boost, both NotLogin. The banner has null
 * optional arguments and banner data made of empty strings, an empty-string ImageUrl and two
 * nulls.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PontaPassBoost

class BoostPreviewProviderVariantA : CollectionPreviewParameterProvider<PontaState.Boost>(
    listOf(
        PontaState.Boost.Error(PontaState.Boost.MemberStatus.NotLogin),
        PontaState.Boost.PngBanner(
            PontaState.Boost.MemberStatus.NotLogin,
            null,
            PontaPassBoost.PngBannerData(
                "",
                "",
                ImageUrl("", ""),
                null,
                null,
            ),
            null,
        ),
    ),
)
