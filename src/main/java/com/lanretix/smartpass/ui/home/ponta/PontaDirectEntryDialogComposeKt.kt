/*
 * Draws a centered, width-capped card for a direct-entry flow and picks its body from the UI
 * state. There are four bodies: the entry layout (also used while loading), a completion layout, a
 * generic error and an already-entered error. PontaDirectEntryDialogScreen hands each body the
 * matching sub-dialog from the view item and three callbacks. Private helpers build the buttons,
 * link text and bubble from that data and forward either a link URL with its label or a button
 * label to the caller. ScrollableSection wraps content in a vertical scroll and paints its own
 * position indicator over it.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.ai.borderColors
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.themedColor
import com.lanretix.smartpass.ui.home.ponta.PontaDirectEntryDialogViewModel.UiState
import com.lanretix.smartpass.ui.shape.BubbleDirection
import com.lanretix.smartpass.ui.shape.createBubbleShape

/**
 * Entry and Loading share one layout that differs only by isLoading. Error and AlreadyEntryError
 * share another, with different dialog data and string resources. Every callback defaults to a
 * no-op, so a caller may pass only uiState and viewItem.
 */
@Composable
internal fun PontaDirectEntryDialogScreen(
    uiState: UiState,
    viewItem: PontaPassBoost.DirectEntry,
    onClickButton: (action: String, message: String) -> Unit = { _, _ -> },
    onClickEntry: (directEntryId: String) -> Unit = {},
    onClickClose: (directEntryId: String) -> Unit = {}
) {

    // Shared by the Surface and by each body, so both the card and its content are capped at 400dp
    // wide and take only the height their content needs.
    val dialogModifier = Modifier
        .widthIn(max = 400.dp)
        .wrapContentHeight()

    // Fills the screen, insets 24dp on each side plus the navigation bar, then centers the card.
    // On a 360dp-wide screen the card is 312dp wide; on a screen wider than 448dp it stays at
    // 400dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        //角丸の背景色
        Surface(
            modifier = dialogModifier,
            shape = RoundedCornerShape(20.dp),
            color = SmartpassTheme.backgroundColors().primary
        ) {
            // Loading reuses the entry layout rather than a separate screen, so the entry content
            // stays visible while its controls are disabled or spinning.
            when (uiState) {
                is UiState.Entry -> EntryDialogContent(
                    dialogModifier = dialogModifier,
                    dialogData = viewItem.entryDialog,
                    isLoading = false,
                    onClickDetailButton = onClickButton,
                    onClickEntryButton = onClickEntry,
                    onClickCloseButton = onClickClose
                )

                is UiState.Loading -> EntryDialogContent(
                    dialogModifier = dialogModifier,
                    dialogData = viewItem.entryDialog,
                    isLoading = true,
                    onClickDetailButton = onClickButton,
                    onClickEntryButton = onClickEntry,
                    onClickCloseButton = onClickClose
                )

                is UiState.Complete -> {
                    //Complete画面
                    CompleteDialogContent(
                        dialogModifier = dialogModifier,
                        dialogData = viewItem.completeDialog,
                        onClickDetailButton = onClickButton,
                        onClickFinishButton = onClickClose
                    )
                }

                is UiState.Error -> {
                    //Error画面
                    ErrorDialogContent(
                        dialogModifier = dialogModifier,
                        dialogData = viewItem.errorDialog,
                        title = stringResource(R.string.error_message_general_title),
                        description = stringResource(R.string.direct_entry_error),
                        onClickDetailButton = onClickButton,
                        onClickFinishButton = onClickClose
                    )
                }

                is UiState.AlreadyEntryError -> {
                    //AlreadyEntryError画面
                    ErrorDialogContent(
                        dialogModifier = dialogModifier,
                        dialogData = viewItem.alreadyEntryErrorDialog,
                        title = stringResource(R.string.direct_entry_already_entry_error_title),
                        description = stringResource(R.string.direct_entry_already_entry_error_description),
                        onClickDetailButton = onClickButton,
                        onClickFinishButton = onClickClose
                    )
                }
            }
        }
    }

}

/**
 * Lays out a header image, a fixed-height scrolling description with a detail link, then an
 * optional bubble above the entry button and a dismiss button. While isLoading is true, the link
 * and the dismiss button are disabled and the entry button shows its loading state and ignores
 * taps.
 */
@Composable
private fun EntryDialogContent(
    dialogData: PontaPassBoost.EntryDialog,
    isLoading: Boolean,
    onClickDetailButton: (action: String, message: String) -> Unit,
    onClickEntryButton: (directEntryId: String) -> Unit,
    onClickCloseButton: (directEntryId: String) -> Unit,
    dialogModifier: Modifier
) {
    Column(
        modifier = dialogModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Height follows width at a 1.7727273 ratio, so a 312dp-wide card gets an image about
        // 176dp tall. The placeholder painter is set only in inspection mode; at runtime the area
        // stays empty until the image loads.
        Image(
            painter = rememberAsyncImagePainter(
                model = resolveImageUrl(dialogData.imageUrl),
                placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.icon_adaptive) else null
            ),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.7727273f),
            contentScale = ContentScale.FillWidth
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The box is 68dp tall with 4dp vertical padding, which leaves a 60dp viewport. Longer
            // text scrolls, and the 32dp indicator then moves from 0dp to 28dp down a 60dp track,
            // because spacing is 0. The width of 16dp becomes the text's horizontal padding, which
            // keeps the text clear of the indicator drawn 3dp in from the right edge.
            ScrollableSection(
                modifier = Modifier
                    .height(68.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(SmartpassTheme.backgroundColors().primary)
                    .border(1.dp, SmartpassTheme.borderColors().primary, RoundedCornerShape(8.dp))
                    .padding(vertical = 4.dp),
                width = 16.dp,
                height = 32.dp,
                spacing = 0.dp
            ) { modifier ->
                SmartpassText(
                    text = dialogData.description,
                    style = SmartpassTheme.typography.bodySmall,
                    color = SmartpassTheme.color.text.basicPrimary,
                    modifier = modifier.padding(vertical = 8.dp)
                )
            }
            // Centered under the description, so it stays outside the scrolling area and is always
            // visible.
            EntryDialogLink(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally),
                dialogData = dialogData,
                isLoading = isLoading,
                onClickDetailButton = onClickDetailButton
            )
        }
        // This second padded column holds the actions, so the 8dp spacing applies between the
        // button group and the dismiss button.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The bubble appears only when the data has one; its 4dp gap from the entry button
                // comes from the enclosing column's spacing.
                dialogData.bubble?.let { bubbleData ->
                    BubbleMessage(
                        viewData = bubbleData,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }
                FilledEntryButton(
                    dialogData = dialogData,
                    isLoading = isLoading,
                    onClickEntryButton = onClickEntryButton,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // The callback receives this button's label string, not an id.
            TextButton(
                text = stringResource(R.string.direct_entry_dismiss_button),
                isLoading = isLoading,
                onClickButton = onClickCloseButton,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Shows a caller-chosen title and description, the dialog data's detail button and a finish
 * button. The finish button gets isLoading = false, so it is never disabled in this layout.
 */
@Composable
private fun ErrorDialogContent(
    dialogData: PontaPassBoost.ErrorDialog,
    title: String,
    description: String,
    onClickDetailButton: (action: String, message: String) -> Unit,
    onClickFinishButton: (directEntryId: String) -> Unit,
    dialogModifier: Modifier
) {
    // The padding is added on top of the shared dialogModifier, so only this body gets 24dp of
    // vertical padding inside the card.
    Column(
        modifier = dialogModifier
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SmartpassText(
            text = title,
            style = SmartpassTheme.typography.title,
            color = SmartpassTheme.color.text.basicPrimary,
            textAlign = TextAlign.Center
        )
        SmartpassText(
            text = description,
            style = SmartpassTheme.typography.body,
            color = SmartpassTheme.color.text.basicPrimary,
            textAlign = TextAlign.Center
        )
        // The detail button forwards its link URL and label through onClickDetailButton.
        OutlinedActionButton(
            data = dialogData.detailButton,
            onClickButton = onClickDetailButton,
            modifier = Modifier.fillMaxWidth()
        )
        TextButton(
            text = stringResource(id = R.string.dialog_button_finish),
            isLoading = false,
            onClickButton = onClickFinishButton,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * The image, title and description scroll together in the top section, while the optional option
 * button and the finish button sit in a footer that does not scroll.
 */
@Composable
private fun CompleteDialogContent(
    dialogData: PontaPassBoost.CompleteDialog,
    onClickDetailButton: (action: String, message: String) -> Unit,
    onClickFinishButton: (directEntryId: String) -> Unit,
    dialogModifier: Modifier
) {
    Column(
        modifier = dialogModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f, fill = false) keeps the section at its natural height but lets it shrink when
        // the card would outgrow the screen, so it scrolls instead of pushing the footer off. The
        // content lambda ignores the modifier it receives, so width has no effect here. With
        // spacing 16dp, a 300dp viewport gives a 284dp track, and the 128dp indicator's top moves
        // from 8dp to 164dp.
        ScrollableSection(
            modifier = Modifier.weight(1.0f, fill = false),
            width = 0.dp,
            height = 128.dp,
            spacing = 16.dp
        ) {
            Column(
                modifier = Modifier
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Height follows width at a 1.4181818 ratio, so a 312dp-wide image is about 220dp
                // tall.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = resolveImageUrl(dialogData.imageUrl),
                        placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.icon) else null
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.4181818f)
                )
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title is capped at two lines and the description below at four, both
                    // ellipsized, which limits how tall the scrolling section can grow.
                    SmartpassText(
                        text = dialogData.title,
                        style = SmartpassTheme.typography.title,
                        color = SmartpassTheme.color.text.basicSecondary,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                    SmartpassText(
                        text = dialogData.description,
                        style = SmartpassTheme.typography.body,
                        color = SmartpassTheme.color.text.basicPrimary,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4
                    )
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The option button is drawn only when the data has one; otherwise the footer holds
            // just the finish button.
            dialogData.optionButton?.let { data ->
                OutlinedActionButton(
                    data = data,
                    onClickButton = onClickDetailButton,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            TextButton(
                text = stringResource(id = R.string.dialog_button_finish),
                isLoading = false,
                onClickButton = onClickFinishButton,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Passes its own label text to the callback on click. While loading, enabled is false, so the
 * Button itself blocks clicks.
 */
@Composable
private fun TextButton(
    text: String,
    isLoading: Boolean,
    onClickButton: (directEntryId: String) -> Unit,
    modifier: Modifier
) {
    Button(
        text = text,
        onClick = { onClickButton.invoke(text) },
        style = ButtonStyle.Text,
        size = ButtonSize.Medium,
        modifier = modifier,
        enabled = !isLoading
    )
}

/**
 * enabled is never passed here; the click handler's isLoading check is what stops a second entry
 * callback while a request is loading. The callback receives entryText, which is also the button
 * label.
 */
@Composable
private fun FilledEntryButton(
    dialogData: PontaPassBoost.EntryDialog,
    isLoading: Boolean,
    onClickEntryButton: (directEntryId: String) -> Unit,
    modifier: Modifier
) {
    Button(
        text = dialogData.entryText,
        onClick = {
            if (!isLoading) {
                onClickEntryButton.invoke(dialogData.entryText)
            }
        },
        style = ButtonStyle.Filled,
        size = ButtonSize.Medium,
        modifier = modifier,
        loading = isLoading,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Forwards the button's linkUrl as the action and its label as the message, matching the (action,
 * message) callback shape.
 */
@Composable
private fun OutlinedActionButton(
    data: PontaPassBoost.ButtonData,
    onClickButton: (action: String, message: String) -> Unit,
    modifier: Modifier
) {
    Button(
        text = data.text,
        onClick = {
            onClickButton.invoke(data.linkUrl, data.text)
        },
        style = ButtonStyle.Outlined,
        size = ButtonSize.Medium,
        modifier = modifier,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        textAlign = TextAlign.Center
    )
}

/**
 * Shows the detail button's label as tappable link text. clickableWithSound is disabled while
 * loading, and a click forwards the button's link URL and label.
 */
@Composable
private fun EntryDialogLink(
    dialogData: PontaPassBoost.EntryDialog,
    isLoading: Boolean,
    onClickDetailButton: (action: String, message: String) -> Unit,
    modifier: Modifier
) {
    SmartpassText(
        modifier = modifier.clickableWithSound(
            enabled = !isLoading,
            onClick = {
                onClickDetailButton.invoke(dialogData.detailButton.linkUrl, dialogData.detailButton.text)
            }
        ),
        text = dialogData.detailButton.text,
        style = SmartpassTheme.typography.labelM,
        color = SmartpassTheme.color.text.link,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
}

/**
 * Draws a caption-style label inside a speech-bubble shape with a downward pointer. Both colors
 * are resolved from the data's color values through themedColor.
 */
@Composable
private fun BubbleMessage(viewData: PontaPassBoost.BubbleData, modifier: Modifier) {

    val shape = createBubbleShape(
        cornerSize = 12.dp,
        pointerBaseDp = 4.dp,
        pointerLengthDp = 6.dp,
        direction = BubbleDirection.DOWN
    )

    // The 10dp bottom padding is the shape's 6dp pointer plus the 4dp used at the top, so
    // the text sits evenly in the body above the downward tail.
    SmartpassText(
        modifier = modifier
            .background(
                color = themedColor(viewData.backgroundColor),
                shape = shape
            )
            .padding(horizontal = 8.dp)
            .padding(top = 4.dp, bottom = 10.dp),
        text = viewData.text,
        maxLines = 2,
        style = SmartpassTheme.typography.caption,
        color = themedColor(viewData.fontColor),
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis
    )

}

/**
 * Wraps content in a vertical scroll and draws a rounded indicator along the right edge. height is
 * the indicator's length, spacing is the total inset split between the top and bottom of its
 * track, and width is passed to the content as horizontal padding.
 */
@Composable
internal fun ScrollableSection(
    modifier: Modifier,
    width: Dp,
    height: Dp,
    spacing: Dp,
    indicatorColor: Color = SmartpassTheme.borderColors().primary,
    scrollState: ScrollState = rememberScrollState(),
    context: @Composable (modifier: Modifier) -> Unit
) {
    Box(
        modifier = modifier
            .verticalScroll(scrollState)
            .drawWithContent {

                // The content is drawn first so the indicator paints on top of it.
                drawContent()

                // Scroll indicator along the right edge, shown only while the content overflows
                val indicatorHeight = height

                // maxValue is 0 when the content fits, so there is no indicator, and the division
                // on the next line never sees a zero divisor.
                if (scrollState.maxValue > 0) {
                    // Runs from 0 at the top to 1 at the bottom; for example, value 30 of maxValue
                    // 120 gives 0.25.
                    val scrollProgress = scrollState.value.toFloat() / scrollState.maxValue.toFloat()
                    val trackHeight = size.height - spacing.toPx()
                    // Maps progress onto the travel range (track minus indicator) and offsets it
                    // by half the spacing. For example, a 60dp viewport with a 32dp indicator and
                    // spacing 0 at progress 0.25 puts the top at 7dp.
                    val topPx = (trackHeight - indicatorHeight.toPx()) * scrollProgress + (spacing.toPx() / 2)
                    drawRoundRect(
                        color = indicatorColor,
                        topLeft = Offset(x = size.width - 3.dp.toPx(), y = topPx),
                        size = Size(4.dp.toPx(), indicatorHeight.toPx()),
                        cornerRadius = CornerRadius(x = 4.dp.toPx(), y = 4.dp.toPx())
                    )
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Gives the content a full-width modifier with width as its horizontal padding; content
        // that ignores this modifier gets no padding from it.
        context.invoke(Modifier.fillMaxWidth().padding(horizontal = width))
    }
}
