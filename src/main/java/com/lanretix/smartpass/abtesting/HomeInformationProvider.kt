/*
 * Gives Compose previews six RepairInsuranceEntry home-information samples covering three text
 * lengths: a single line, a two-line text and two long lines. Each length appears once with
 * imageUrl null and once with an ImageUrl whose light and dark values are set. The \n inside the
 * texts forces the break at a fixed point whatever the preview width.
 */
package com.lanretix.smartpass.abtesting

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.ImageUrl

/**
 * Each list element becomes one preview instance, in list order. startDate and endDate are fixed
 * across all six, so a new case means varying text, imageUrl or one of those constant fields.
 */
private class HomeInformationProvider : CollectionPreviewParameterProvider<HomeInformation.Information>(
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
