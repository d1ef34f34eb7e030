/*
 * Builds a Compose entry screen whose scaffold puts a footer button in the bottom bar and a body
 * made of a scrolling column (top image, then a rounded content panel) with a floating button
 * drawn over its top-end corner. The view model and UI state are passed down unchanged to every
 * piece, and each clickable control hands the nullable model to RepairSupportEntryClickHandler
 * with its own caseId. The scaffold's inner padding is not applied once at the top. Each child
 * splits it into start, end and bottom parts itself, so backgrounds can reach the screen edges
 * while content stays inset.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.maxWidthScaffoldWithoutSetWidth
import com.lanretix.smartpass.ui.component.surfaceNoClick

const val ZERO_INDEX = 0
/**
 * Fills the scrolling column behind the top image, and shows through at the panel's rounded top
 * corners, where the panel's own background does not reach.
 */
private val SUPPORT_BACKGROUND_COLOR = Color(0xFFF9F8E8)

/**
 * The model defaults to null so the preview can render with only a uiState, and that null is
 * passed on to every click handler.
 */
@Composable
fun RepairSupportEntryScreen(
    model: RepairSupportEntryViewModel? = null,
    uiState: RepairSupportEntryUiState,
) {
    // The scaffold passes its inner padding to bottomBar as `it`, and passes both the padding and
    // a maximum content width to the body lambda.
    maxWidthScaffoldWithoutSetWidth(
        bottomBar = {
            RepairSupportFooterButton(
                paddingValues = it,
                model = model,
                uiState = uiState,
            )
        },
    ) { paddingValues, maxWidthDp ->
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopEnd) {
            // The background comes after verticalScroll, so it is applied to the scrolled content
            // and moves with it, not to the fixed viewport.
            Column(
                modifier =
                    Modifier
                        .verticalScroll(rememberScrollState())
                        .background(SUPPORT_BACKGROUND_COLOR),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The image comes before the content panel, so the panel's rounded top edge sits
                // directly under the image.
                RepairSupportTopImage(paddingValues, maxWidthDp)

                RepairSupportEntryContent(
                    paddingValues = paddingValues,
                    maxWidthDp = maxWidthDp,
                    model = model,
                    uiState = uiState,
                )
            }

            // Declared after the Column inside a TopEnd-aligned Box, so it draws on top of the
            // content and stays at the top-end corner while the column scrolls beneath it.
            RepairSupportFloatingButton(paddingValues = paddingValues, model = model)
        }
    }
}

/**
 * The background comes before the padding, so the panel colour spans the full width including the
 * side insets. The padding takes start, end and bottom from the scaffold but sets top to 0.
 */
@Composable
private fun RepairSupportEntryContent(
    paddingValues: PaddingValues,
    maxWidthDp: Dp,
    model: RepairSupportEntryViewModel?,
    uiState: RepairSupportEntryUiState,
) {
    val layoutDirection = LocalLayoutDirection.current
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(
                    color = SmartpassTheme.backgroundColors.level0,
                    shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                ).padding(
                    start = paddingValues.calculateStartPadding(layoutDirection),
                    end = paddingValues.calculateEndPadding(layoutDirection),
                    top = 0.dp,
                    bottom = paddingValues.calculateBottomPadding(),
                ),
        contentAlignment = Alignment.Center,
    ) {
        // widthIn before fillMaxWidth caps the column at maxWidthDp, and the parent's Center
        // alignment centres it. For example, with 800dp available and maxWidthDp of 600dp, the
        // column is 600dp wide with 100dp of panel on each side.
        Column(
            modifier =
                Modifier
                    .widthIn(max = maxWidthDp)
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // TopEnd alignment together with TextAlign.Right keeps the link against the end edge
            // of the full-width row.
            Box(
                modifier =
                    Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                contentAlignment = Alignment.TopEnd,
            ) {
                // Each control is told apart only by the caseId it passes: 12 here, 11 for the
                // footer button and 14 for the floating button.
                SmartpassText(
                    text = stringResource(R.string.repair_support_entry_detail_link),
                    modifier =
                        Modifier.clickableWithSound(
                            onClick =
                                RepairSupportEntryClickHandler(
                                    viewModel = model,
                                    caseId = 12,
                                ),
                        ),
                    color = SmartpassTheme.color.text.link,
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.Right,
                    textStyle = SmartpassTheme.typography.body,
                )
            }

            // The first padding sits outside the tinted rounded background and gives a 16dp side
            // margin. The second padding sits inside the tint and spaces the note text from its
            // edge.
            Box(
                modifier =
                    Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .background(color = SmartpassTheme.color.surface.secondary, shape = RoundedCornerShape(8.dp))
                        .padding(8.dp),
                contentAlignment = Alignment.Center,
            ) {
                SmartpassText(
                    text = stringResource(R.string.repair_support_entry_note),
                    color = SmartpassTheme.color.text.secondary,
                    textAlign = TextAlign.Center,
                    textStyle = SmartpassTheme.typography.body,
                )
            }
            SmartpassText(
                text = stringResource(R.string.repair_support_entry_question_title),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = SmartpassTheme.color.text.primary,
                textStyle = SmartpassTheme.typography.title,
            )
            // The question list and the result section come last and read the same uiState and
            // model as the footer button.
            renderQuestionList(model = model, uiState = uiState)
            ResultContent(viewModel = model, uiState = uiState)
        }
    }
}

/**
 * Modifier order sets the layout. Scaffold side insets come first, then an 8dp/6dp margin, then
 * the shadow and background, so the card sits inside those margins. clip = false lets the shadow
 * spread past the card. The click comes last, so only the card area responds and the margins do
 * not.
 */
@Composable
private fun RepairSupportFloatingButton(
    paddingValues: PaddingValues,
    model: RepairSupportEntryViewModel?,
) {
    surfaceNoClick(
        color = Color.Transparent,
    ) {
        val layoutDirection = LocalLayoutDirection.current
        Box(
            modifier =
                Modifier
                    .padding(
                        start = paddingValues.calculateStartPadding(layoutDirection),
                        end = paddingValues.calculateEndPadding(layoutDirection),
                    ).padding(
                        horizontal = 8.dp,
                        vertical = 6.dp,
                    ).shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(8.dp),
                        clip = false,
                    ).background(
                        color = SmartpassTheme.backgroundColors.level0,
                        shape = RoundedCornerShape(8.dp),
                    ).clickableWithSound(
                        onClick =
                            RepairSupportEntryClickHandler(
                                viewModel = model,
                                caseId = 14,
                            ),
                    ),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is marked decorative with a null description because the text beside it
                // carries the meaning. ContentScale.None draws it at its own size.
                Image(
                    painter = painterResource(id = R.drawable.icon_support_agent),
                    contentDescription = null,
                    contentScale = ContentScale.None,
                )
                SmartpassText(
                    text = stringResource(R.string.repair_support_entry_floating_text),
                    color = SmartpassTheme.color.text.primary,
                    textStyle = SmartpassTheme.typography.body,
                )
            }
        }
    }
}

/**
 * The button is enabled only while uiState.confirmed is true and shows loading while
 * uiState.isLoadingEntry is true. Both values come straight from the state, with no local logic.
 */
@Composable
private fun RepairSupportFooterButton(
    paddingValues: PaddingValues,
    model: RepairSupportEntryViewModel?,
    uiState: RepairSupportEntryUiState,
) {
    val name = stringResource(R.string.repair_support_entry_footer_button)
    val clickHandler =
        RepairSupportEntryClickHandler(
            viewModel = model,
            caseId = 11,
        )
    // The scaffold padding is applied first, then the 16dp side margin and the 12dp/16dp top and
    // bottom space, all inside the full-width bar.
    val modifier =
        Modifier
            .padding(paddingValues)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp, bottom = 16.dp)
    Button(
        text = name,
        onClick = clickHandler,
        style = ButtonStyle.Filled,
        size = ButtonSize.Large,
        modifier = modifier,
        enabled = uiState.confirmed,
        loading = uiState.isLoadingEntry,
    )
}

/**
 * Applies only the side insets, with no top or bottom padding. FillWidth scales the image to the
 * width, capped at maxWidthDp, and keeps its aspect ratio, so the height follows that width.
 */
@Composable
private fun RepairSupportTopImage(
    paddingValues: PaddingValues,
    maxWidthDp: Dp,
) {
    val layoutDirection = LocalLayoutDirection.current
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = paddingValues.calculateStartPadding(layoutDirection),
                    end = paddingValues.calculateEndPadding(layoutDirection),
                ),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = R.drawable.repair_support_top),
            modifier =
                Modifier
                    .widthIn(max = maxWidthDp)
                    .fillMaxWidth(),
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
        )
    }
}

/**
 * Renders with a default RepairSupportEntryUiState and no model, so every click handler in the
 * preview receives a null view model.
 */
@Preview
@Composable
private fun RepairSupportEntryPreview() {
    SmartpassTheme {
        RepairSupportEntryScreen(uiState = RepairSupportEntryUiState())
    }
}
