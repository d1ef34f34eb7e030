package com.lanretix.smartpass.abtesting.ui

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.ImageUrl

/**
 * Preview samples for the home information card. Each of three message lengths (one line, an
 * explicit two-line break, two long lines that may wrap further) appears once with imageUrl null
 * and once with an ImageUrl, so both the image and no-image layouts are rendered for every length.
 */
internal class HomeInformationOption3Provider : CollectionPreviewParameterProvider<HomeInformation.Information>(
    listOf(
        HomeInformation.Information(
            text = "エントリーが必要です",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageUrl = null,
            startDate = "",
            endDate = null
        ),
        HomeInformation.Information(
            text = "エントリーが必要です",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageUrl = ImageUrl(light = "", dark = ""),
            startDate = "",
            endDate = null
        ),
        HomeInformation.Information(
            text = "スマホの補償を適用するために\nエントリーが必要です",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageUrl = null,
            startDate = "",
            endDate = null
        ),
        HomeInformation.Information(
            text = "スマホの補償を適用するために\nエントリーが必要です",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageUrl = ImageUrl(light = "", dark = ""),
            startDate = "",
            endDate = null
        ),
        HomeInformation.Information(
            text = "スマホの補償を適用するためにエントリーが必要でした\nスマホの補償を適用するためにエントリーが必要でした",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageUrl = null,
            startDate = "",
            endDate = null
        ),
        HomeInformation.Information(
            text = "スマホの補償を適用するためにエントリーが必要でした\nスマホの補償を適用するためにエントリーが必要でした",
            type = HomeInformation.Type.RepairInsuranceEntry,
            imageUrl = ImageUrl(light = "", dark = ""),
            startDate = "",
            endDate = null
        )
    )
)
