/*
 * Shows a help modal bottom sheet for the repair support entry screen while the UI state says it
 * is open, and renders its fixed content: a centered title with a close button, then a bordered
 * card built from string resources. The sheet function checks uiState.isOpenHelpBottomSheet and
 * gives the same handler to both dismissal and the close button, and that handler reports
 * setProcessing(false, HelpBottomSheet) to the optional view model. The content function holds no
 * state and only calls back through onClose.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.ModalBottomSheet
import com.lanretix.smartpass.ui.component.SmartpassText

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showRepairSupportEntryHelpBottomSheet(
    viewModel: RepairSupportEntryViewModel? = null,
    uiState: RepairSupportEntryUiState,
    visible: Boolean = false,
) {
    // Nothing is composed while the flag is false, and the sheet goes away only when a
    // recomposition sees the flag change, which this function never sets itself.
    if (!uiState.isOpenHelpBottomSheet) return

    // Dismissal and the close button run the same call, so both paths end the same way; with a
    // null viewModel, as in previews, both do nothing.
    ModalBottomSheet(
        onDismissRequest = {
            viewModel?.setProcessing(
                isProcessing = false,
                screenType = RepairSupportEntryViewModel.ScreenType.HelpBottomSheet,
            )
        },
        containerColor = SmartpassTheme.backgroundColors.level0,
        content = {
            helpBottomSheetContent(onClose = {
                viewModel?.setProcessing(
                isProcessing = false,
                screenType = RepairSupportEntryViewModel.ScreenType.HelpBottomSheet,
            )
            })
        },
    )
}

@Composable
fun helpBottomSheetContent(
    onClose: () -> Unit,
) {
    // The content emits a Row, a Box and a Spacer as siblings with no wrapper of its own, so how
    // they stack depends on the sheet's content layout.
    Row(
        modifier =
            Modifier
                .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Balances the close button so the title stays centered
        Spacer(modifier = Modifier.width(48.dp))
        SmartpassText(
            text = stringResource(R.string.repair_support_entry_help_bottom_sheet_title),
            modifier =
                Modifier
                    .weight(1f)
                    .padding(vertical = 12.dp),
            color = SmartpassTheme.color.text().primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.title,
        )
        // The width works out to 4 + (32 + 8) + 4 = 48 dp, the same as the leading Spacer, which
        // keeps the weighted title centered; the 50 percent corner clip makes the touch ripple a
        // circle.
        Box(
            modifier =
                Modifier
                    .padding(start = 4.dp, end = 4.dp, top = 4.dp, bottom = 4.dp)
                    .size(32.dp + (2 * 4).dp)
                    .clip(RoundedCornerShape(50))
                    .clickableWithSound(onClick = { onClose() }),
            contentAlignment = Alignment.Center,
        ) {
            // contentDescription is null, so accessibility services get no label for the close
            // action.
            Image(
                painter = painterResource(R.drawable.icon_bottom_sheet_close),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }
    }
    Box(
        modifier =
            Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // border comes before padding, so the 16 dp padding falls inside the rounded outline;
        // spacedBy(8.dp) puts 8 dp between this column's three children.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .border(
                        1.dp,
                        SmartpassTheme.color.border().primary,
                        RoundedCornerShape(8.dp),
                    ).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            SmartpassText(
                text = stringResource(R.string.repair_support_entry_help_bottom_sheet_text1),
                modifier = Modifier.fillMaxWidth(),
                color = SmartpassTheme.color.text().primary,
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.subtitle,
            )
            // Grouping text2 and text3 in their own Column keeps the outer 8 dp spacing from being
            // inserted between them.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SmartpassText(
                    text = stringResource(R.string.repair_support_entry_help_bottom_sheet_text2),
                    modifier = Modifier.fillMaxWidth(),
                    color = SmartpassTheme.color.text().secondary,
                    textAlign = TextAlign.Center,
                    style = SmartpassTheme.typography.body,
                )
                SmartpassText(
                    text = stringResource(R.string.repair_support_entry_help_bottom_sheet_text3),
                    modifier = Modifier.fillMaxWidth(),
                    color = SmartpassTheme.color.text().primary,
                    textAlign = TextAlign.Center,
                    style = SmartpassTheme.typography.labelL,
                )
            }

            // spacedBy with CenterHorizontally keeps the chip and the label 8 dp apart and centers
            // the pair as a group across the full width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // background is applied before both paddings, so the tinted rounded chip extends 4
                // dp left and right and 2 dp top and bottom beyond the text.
                SmartpassText(
                    text = stringResource(R.string.repair_support_entry_help_bottom_sheet_text4_1),
                    modifier =
                        Modifier
                            .background(
                                SmartpassTheme.color.surface().secondary,
                                RoundedCornerShape(4.dp),
                            ).padding(horizontal = 4.dp)
                            .padding(vertical = 2.dp),
                    color = SmartpassTheme.color.text().primary,
                    textAlign = TextAlign.Center,
                    style = SmartpassTheme.typography.labelXS,
                )
                SmartpassText(
                    text = stringResource(R.string.repair_support_entry_help_bottom_sheet_text4_2),
                    color = SmartpassTheme.color.text().primary,
                    textAlign = TextAlign.Center,
                    style = SmartpassTheme.typography.labelL,
                )
            }
        }
    }
    // Leaves 48 dp of empty space below the card at the bottom of the sheet.
    Spacer(modifier = Modifier.height(48.dp))
}
