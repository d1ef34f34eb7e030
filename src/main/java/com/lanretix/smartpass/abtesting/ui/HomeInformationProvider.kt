/*
 * Supplies Compose previews with six HomeInformation.Information samples, the same list as
 * HomeInformationOption3Provider: three message lengths (one line, an explicit two-line break, two
 * long lines that may wrap further), each appearing once with imageUrl null and once with an
 * ImageUrl.
 */
package com.lanretix.smartpass.abtesting.ui

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.ImageUrl

/**
 * Every sample keeps type RepairInsuranceEntry, an empty startDate and a null endDate, so only
 * text length and image presence vary between previews. Add new samples in with-image and
 * without-image pairs so both layouts stay covered.
 */
internal class HomeInformationProvider : CollectionPreviewParameterProvider<HomeInformation.Information>(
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
