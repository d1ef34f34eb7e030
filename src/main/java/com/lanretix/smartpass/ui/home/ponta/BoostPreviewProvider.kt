/*
 * Supplies Compose previews with two Boost states, an Error and a PngBanner, both with NotLogin
 * member status. The banner's data is built only from empty strings, an ImageUrl of two empty
 * strings and nulls.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PontaPassBoost

class BoostPreviewProvider : CollectionPreviewParameterProvider<PontaState.Boost>(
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
