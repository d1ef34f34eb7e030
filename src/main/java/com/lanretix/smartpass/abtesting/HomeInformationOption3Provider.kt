/*
 * Supplies Compose preview parameters: six HomeInformation.Information samples, all of type
 * RepairInsuranceEntry, that pair each of three texts (one line, two lines, and two long lines)
 * once with imageUrl null and once with an ImageUrl. A preview rendered once per value therefore
 * shows each text length both without an image and with one.
 */
package com.lanretix.smartpass.abtesting

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.ImageUrl

/**
 * CollectionPreviewParameterProvider exposes the list as its values sequence in list order, so
 * previews appear in the order written here. startDate and endDate are identical in every entry,
 * so only text and imageUrl vary between cases.
 */
private class HomeInformationOption3Provider :
    CollectionPreviewParameterProvider<HomeInformation.Information>(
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
            ),
        )
    )
