/*
 * Shows HomeInformationAbTestOption3 in the Compose preview for an item with empty text and no
 * image URL, so the image block is skipped and only the card and badge show.
 */
package com.lanretix.smartpass.abtesting.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.ui.component.Surface

@Preview
@Composable
private fun Preview() {
    Surface {
        HomeInformationAbTestOption3(
            information = HomeInformation.Information(
                text = "",
                type = HomeInformation.Type.RepairInsuranceEntry,
                imageUrl = null,
                startDate = "",
                endDate = null
            )
        )
    }
}
