/*
 * Supplies six sample cards for the Compose preview, all of type RepairInsuranceEntry with an
 * empty startDate and a null endDate. They cover three text lengths: one short line, a message
 * with one line break, and a long message repeated across a line break. Each length appears once
 * with imageUrl null and once with an ImageUrl, so both the empty icon slot and the image slot can
 * be checked against the three-line ellipsis limit.
 */
package com.lanretix.smartpass.ui.home.information

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.ImageUrl

/**
 * CollectionPreviewParameterProvider yields these entries in list order, so the preview that uses
 * this provider renders one card per entry.
 */
internal class HomeInformationProvider :
    CollectionPreviewParameterProvider<HomeInformation.Information>(
        listOf(
            HomeInformation.Information(
                text = "エントリーが必要です",
                type = HomeInformation.Type.RepairInsuranceEntry,
                imageUrl = null,
                startDate = "",
                endDate = null,
            ),
            HomeInformation.Information(
                text = "エントリーが必要です",
                type = HomeInformation.Type.RepairInsuranceEntry,
                imageUrl = ImageUrl(light = "", dark = ""),
                startDate = "",
                endDate = null,
            ),

            HomeInformation.Information(
                text = "スマホの補償を適用するために\nエントリーが必要です",
                type = HomeInformation.Type.RepairInsuranceEntry,
                imageUrl = null,
                startDate = "",
                endDate = null,
            ),
            HomeInformation.Information(
                text = "スマホの補償を適用するために\nエントリーが必要です",
                type = HomeInformation.Type.RepairInsuranceEntry,
                imageUrl = ImageUrl(light = "", dark = ""),
                startDate = "",
                endDate = null,
            ),
            HomeInformation.Information(
                text = "スマホの補償を適用するためにエントリーが必要でした\nスマホの補償を適用するためにエントリーが必要でした",
                type = HomeInformation.Type.RepairInsuranceEntry,
                imageUrl = null,
                startDate = "",
                endDate = null,
            ),
            HomeInformation.Information(
                text = "スマホの補償を適用するためにエントリーが必要でした\nスマホの補償を適用するためにエントリーが必要でした",
                type = HomeInformation.Type.RepairInsuranceEntry,
                imageUrl = ImageUrl(light = "", dark = ""),
                startDate = "",
                endDate = null,
            ),
        )
    )
