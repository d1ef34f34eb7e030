/*
 * Draws the pickable coupon tutorial as a modal dialog, composed only while
 * uiState.isOpenTutorialDialog is true. It keeps no state of its own: the checkbox reads
 * uiState.isCheckedDoNotShowNextTime, and both user actions go back to the optional model.
 * Toggling the row passes the new value to PickableCouponResultHandler built with 1. The close
 * button hands a PickableCouponSelectResetAction built with 0. What appears changes only when the
 * caller supplies a new UiState, so the model must update both flags for the dialog to react.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.Checkbox
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.toggleableWithSound

/**
 * The null default lets previews call this with state alone. The model is never read here; it is
 * only handed to the two action objects.
 */
@Composable
fun TutorialDialog(
    model: PickableCouponSelectViewModel? = null,
    uiState: PickableCouponSelectViewModel.UiState,
) {
    // When the flag is false, nothing is composed, so the dialog closes as soon as a state with
    // false arrives.
    if (uiState.isOpenTutorialDialog) {
        // Back press, outside taps and dismiss requests are all ignored. The close button is the
        // only way out, and it works through PickableCouponSelectResetAction.
        AlertDialogContent(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            )
        ) {
            // The width is capped at 400dp on wide screens, while narrower windows keep the
            // dialog's own width.
            Column(
                modifier = Modifier.widthIn(max = 400.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // FillWidth lets the height follow the drawable's aspect ratio. A null
                // contentDescription marks the image as decorative for accessibility services.
                Image(
                    painter = painterResource(R.drawable.pickable_coupon_tutorial_dialog_image),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )
                // The padding sits on this inner column only, so the image above stays edge to
                // edge. The 8dp spacing applies between the heading group, the checkbox row and
                // the close button.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 16.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {

                    // Grouping title and message keeps the 8dp spacing from applying between them;
                    // the title's 16dp bottom padding sets that gap instead.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        SmartpassText(
                            text = stringResource(R.string.pickable_coupon_tutorial_dialog_title),
                            style = SmartpassTheme.typography.title,
                            color = SmartpassTheme.color.content.basicPrimary,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(bottom = 16.dp),
                        )
                        SmartpassText(
                            text = stringResource(R.string.pickable_coupon_tutorial_dialog_message_1),
                            style = SmartpassTheme.typography.body,
                            color = SmartpassTheme.color.text.basicPrimary,
                            textAlign = TextAlign.Center,
                        )
                    }
                    // The whole row is the toggle target, and its 44dp minimum height gives a
                    // larger touch area than the 24dp checkbox. Each toggle builds a new handler
                    // and passes it the value the lambda receives.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .heightIn(min = 44.dp)
                            .toggleableWithSound(
                                value = uiState.isCheckedDoNotShowNextTime,
                                onValueChange = { PickableCouponResultHandler(model, 1).invoke(it) },
                            )
                    ) {
                        // The checkbox takes no clicks of its own, so accessibility services report
                        // the row's toggle once.
                        Checkbox(
                            checked = uiState.isCheckedDoNotShowNextTime,
                            modifier = Modifier.size(24.dp),
                        )
                        SmartpassText(
                            text = stringResource(R.string.pickable_coupon_tutorial_dialog_checkbox),
                            style = SmartpassTheme.typography.body,
                            color = SmartpassTheme.color.text.basicPrimary,
                        )
                    }
                    // The action object itself serves as the click handler and is rebuilt from
                    // model and 0 on each composition.
                    Button(
                        text = stringResource(R.string.common_close),
                        onClick = PickableCouponSelectResetAction(model, 0),
                        style = ButtonStyle.Neutral,
                        size = ButtonSize.Medium,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

/**
 * The two narrow phone specs, 320dp and 360dp wide, each combine with the provider's two states to
 * give four renderings. The two closed-state renderings show nothing.
 */
@Preview(device = "spec:width=320dp,height=480dp,orientation=portrait")
@Preview(device = "spec:width=360dp,height=640dp,orientation=portrait")
@Composable
private fun Preview(
    @PreviewParameter(PickableCouponTutorialDialogProvider::class)
    uiState: PickableCouponSelectViewModel.UiState,
) {
    SmartpassTheme {
        // Only uiState is passed, so model is null here.
        TutorialDialog(uiState = uiState)
    }
}

/**
 * Every other UiState field keeps its default. The false entry checks that nothing is drawn when
 * the dialog is closed.
 */
private class PickableCouponTutorialDialogProvider :
    CollectionPreviewParameterProvider<PickableCouponSelectViewModel.UiState>(
        listOf(
            PickableCouponSelectViewModel.UiState(isOpenTutorialDialog = true),
            PickableCouponSelectViewModel.UiState(isOpenTutorialDialog = false),
        )
    )
