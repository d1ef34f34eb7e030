package com.lanretix.smartpass.abtesting.ui

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.ImageUrl

/**
 * Preview samples for the home information card. Each of three message lengths (one line, an
 * explicit two-line break, two long lines that may wrap further) appears once with imageURL null
 * and once with an ImageUrl, so both the image and no-image layouts are rendered for every length.
 * url and shopName are the same in all six.
 */
internal class HomeInformationOption3Provider : CollectionPreviewParameterProvider<HomeInformation.Information>(
    values = listOf(
        HomeInformation.Information(
            message = "エントリーが必要です",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageURL = null,
            url = "",
            shopName = null
        ),
        HomeInformation.Information(
            message = "エントリーが必要です",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageURL = ImageUrl( light = "", dark = ""),
            url = "",
            shopName = null
        ),
        HomeInformation.Information(
            message = "スマホの補償を適用するために\nエントリーが必要です",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageURL = null,
            url = "",
            shopName = null
        ),
        HomeInformation.Information(
            message = "スマホの補償を適用するために\nエントリーが必要です",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageURL = ImageUrl( light = "", dark = ""),
            url = "",
            shopName = null
        ),
        HomeInformation.Information(
            message = "スマホの補償を適用するためにエントリーが必要でした\nスマホの補償を適用するためにエントリーが必要でした",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageURL = null,
            url = "",
            shopName = null
        ),
        HomeInformation.Information(
            message = "スマホの補償を適用するためにエントリーが必要でした\nスマホの補償を適用するためにエントリーが必要でした",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageURL = ImageUrl( light = "", dark = ""),
            url = "",
            shopName = null
        )
    )
)
