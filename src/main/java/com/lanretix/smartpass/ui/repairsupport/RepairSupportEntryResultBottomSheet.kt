/*
 * Shows the outcome of the repair-support entry check as a bottom sheet, choosing its body, footer
 * and button bar from uiState.result. ResultBottomSheet composes nothing while
 * uiState.isOpenResultBottomSheet is false. Otherwise it stacks a pinned title, a scrolling
 * content column and a pinned button bar. The title and the bar report their measured heights into
 * two remembered Dp states, which pad the scrolling column clear of both. ResultSheetContent and
 * StateButtons switch on the same result: the request and unknown outcomes get a two-button bar,
 * while the three join outcomes get a footer with link rows and a home button. Clicks go to the
 * optional RepairSupportEntryViewModel, and every call written here as model?. does nothing when
 * it is null.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.zIndex
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.ModalBottomSheet
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.horizontalDivider
import com.lanretix.smartpass.ui.component.SmartpassText
import androidx.compose.material3.VerticalDivider
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel.Result
import com.lanretix.smartpass.ui.clickableWithSound

/**
 * Upper width limit for each content column and for the button row. On wider windows the parent's
 * horizontal centring keeps the capped column in the middle.
 */
val maxWidth: Dp = 768.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResultBottomSheet(
    model: RepairSupportEntryViewModel? = null,
    uiState: RepairSupportEntryUiState,
    isVisible: Boolean = false
) {
    // Closing the sheet means setting this flag to false in the UI state. The dismiss callback
    // passed below is an empty lambda, so this return is what removes the sheet from composition.
    if (!uiState.isOpenResultBottomSheet) return

    val localDensity = LocalDensity.current
    val windowInfo = LocalWindowInfo.current
    // containerSize is in px and is converted to dp with the current density. Only containerSize
    // and density are used as remember keys.
    val windowSize = remember(windowInfo.containerSize, localDensity) {
        // For example, a 1080 px wide container at density 2.625 gives a sheet maximum width of
        // about 411 dp.
        with(localDensity) { windowInfo.containerSize.toSize().toDpSize() }
    }

    // The sheet's maximum width is the whole window width. Both the drag handle slot and the
    // dismiss callback are empty lambdas.
    ModalBottomSheet(
        onDismissRequest = {},
        sheetMaxWidth = windowSize.width,
        containerColor = SmartpassTheme.color.background.level0,
        dragHandle = {},
        fixedHeight = 0.8f,
        content = { _ ->
            val density = LocalDensity.current

            val stateResultTitle = remember { mutableStateOf(0.dp) }
            val stateStateOption = remember { mutableStateOf(0.dp) }

            Box(contentAlignment = Alignment.BottomStart) {
                // Both padding states start at 0.dp, so on the first frame the content has no top
                // or bottom padding. Once the onSizeChanged callbacks report real heights, the
                // states change and the layout recomposes with the measured padding. The bottom
                // padding equals the button bar's height, so the scroll area ends where the pinned
                // bar begins.
                Box(modifier = Modifier.padding(bottom = stateStateOption.value), contentAlignment = Alignment.TopEnd) {
                    // The title is drawn above the scrolling column (zIndex 2 over 1). It reports
                    // its height in dp, and that height becomes the column's top padding. Both
                    // children share TopEnd alignment, so they start at the same top edge.
                    ResultTitle(Modifier.zIndex(2f), onSizeChange = { stateResultTitle.value = it })

                    // The top padding comes after verticalScroll, so it sits inside the scrolled
                    // content. At scroll position zero, the first item starts just below the
                    // title. Once the column is scrolled, content passes underneath the title,
                    // which is drawn on top.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .zIndex(1f)
                            .padding(top = stateResultTitle.value),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        ResultSheetContent(model, uiState)
                    }
                }

                // The outer Box aligns this wrapper to BottomStart, which pins the buttons to the
                // sheet's bottom. The wrapper stores the buttons' height in dp. When StateButtons
                // emits nothing, the height is 0 and the content gets no bottom padding.
                Box(
                    modifier = Modifier.onSizeChanged {
                        with(density) {
                            stateStateOption.value = it.height.toDp()
                        }
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    StateButtons(model = model, state = uiState)
                }
            }
        }
    )
}


/**
 * Picks the body for the current result. The request outcome gets RequestBody and the unknown
 * outcome gets ResultBody, each followed by a 72 dp spacer. The three join outcomes get ResultBody
 * plus ResultBodyFooter. A null result renders nothing.
 */
@Composable
private fun ResultSheetContent(model: RepairSupportEntryViewModel? = null, state: RepairSupportEntryUiState) {
    when (val result = state.result) {
        Result.NonSupportNeedRequest -> {
            RequestBody()
            // These two outcomes have the pinned action bar and no footer. The spacer adds 72 dp
            // of scrollable space after the body.
            Spacer(modifier = Modifier.height(72.dp))
        }

        Result.SupportUnknown -> {
            ResultBody(model, state, result)
            Spacer(modifier = Modifier.height(72.dp))
        }

        Result.NonSupport,
        Result.SupportAfterJoin,
        Result.SupportBeforeJoin -> {
            ResultBody(model, state, result)
            ResultBodyFooter(model, result)
        }

        null -> {}
    }
}

/**
 * Static layout for the request outcome. An outlined accent card holds an image and a heading, and
 * inside it a second panel pairs two icon-and-label columns split by a divider. It reads no state
 * and takes no callbacks.
 */
@Composable
private fun RequestBody() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The outer Column fills the width and centres this one, which is capped at maxWidth. The
        // horizontal padding is applied after the cap, so the 16 dp sits inside the 768 dp limit
        // rather than adding to it.
        Column(
            modifier = Modifier
                .widthIn(max = maxWidth)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The border is applied before the background, using the same 8 dp rounded shape. The
            // 16 dp inner padding comes last, so the outline and the fill both cover the padded
            // area.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = SmartpassTheme.color.border.accentPrimary,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .background(
                        color = SmartpassTheme.color.surface.accentSecondary,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.repair_support_entry_result_request),
                            contentDescription = null,
                            contentScale = ContentScale.None
                        )
                        SmartpassText(
                            text = stringResource(id = R.string.repair_support_entry_result_bottom_sheet_request_text1),
                            modifier = Modifier.fillMaxWidth(),
                            color = SmartpassTheme.color.content.accentPrimary,
                            style = SmartpassTheme.typography.label,
                            textAlign = TextAlign.Center
                        )
                    }
                    Column(
                        modifier = Modifier
                            .background(
                                color = SmartpassTheme.color.surface.primary,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        SmartpassText(
                            text = stringResource(id = R.string.repair_support_entry_result_bottom_sheet_request_text2),
                            modifier = Modifier.fillMaxWidth(),
                            color = SmartpassTheme.color.text.primary,
                            style = SmartpassTheme.typography.label,
                            textAlign = TextAlign.Center
                        )
                        // IntrinsicSize.Min sets the row height to the tallest child's minimum
                        // intrinsic height. This gives the VerticalDivider, which fills the
                        // height, a bounded height to fill instead of the whole available space.
                        // Its 4 dp vertical padding keeps it short of both edges.
                        Row(
                            modifier = Modifier
                                .height(IntrinsicSize.Min)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Both columns take weight 1f, so they split the width left after the
                            // two 8 dp gaps and the divider. For example, in a 300 dp row with a 1
                            // dp divider, each column gets (300 − 16 − 1) / 2 = 141.5 dp.
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.icon_input),
                                    contentDescription = null,
                                    modifier = Modifier.background(color = SmartpassTheme.color.surface.secondary, shape = RoundedCornerShape(
                                        6.7.dp
                                    )),
                                    contentScale = ContentScale.None
                                )
                                SmartpassText(
                                    text = stringResource(id = R.string.repair_support_entry_result_bottom_sheet_request_text3),
                                    color = SmartpassTheme.color.text.primary,
                                    style = SmartpassTheme.typography.labelS,
                                    textAlign = TextAlign.Center
                                )
                            }

                            VerticalDivider(modifier = Modifier.padding(vertical = 4.dp), color = SmartpassTheme.color.border.divider)

                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.icon_upload),
                                    contentDescription = null,
                                    modifier = Modifier.background(color = SmartpassTheme.color.surface.secondary, shape = RoundedCornerShape(
                                        6.7.dp
                                    )),
                                    contentScale = ContentScale.None
                                )
                                SmartpassText(
                                    text = stringResource(id = R.string.repair_support_entry_result_bottom_sheet_request_text4),
                                    color = SmartpassTheme.color.text.primary,
                                    style = SmartpassTheme.typography.labelS,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared body for the unknown outcome and the three join outcomes. It draws a rounded surface card
 * whose contents depend on result, then the asterisked notes for the join outcomes. From state it
 * reads only the before-join expand flag.
 */
@Composable
private fun ResultBody(
    model: RepairSupportEntryViewModel?,
    state: RepairSupportEntryUiState,
    result: Result
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = maxWidth)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = SmartpassTheme.color.surface.primary,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // ResultSheetContent sends the request outcome to RequestBody, so this empty
                    // branch is not reached from that caller.
                    when (result) {
                        Result.NonSupportNeedRequest -> {
                            // do nothing
                        }

                        Result.SupportUnknown -> {
                            UnknownResultBody()
                        }

                        Result.NonSupport -> {
                            ResultHeader(result)
                            horizontalDivider(color = SmartpassTheme.color.border.divider)
                            NonSupportResultText(false)
                        }

                        Result.SupportAfterJoin -> {
                            ResultHeader(result)
                            horizontalDivider(color = SmartpassTheme.color.border.divider)
                            SupportAfterJoinResultText(false)
                        }

                        Result.SupportBeforeJoin -> {
                            // Only the before-join outcome adds an image above its header. It is
                            // also the only branch whose text depends on state, through the expand
                            // flag passed to BeforeJoinText.
                            Image(
                                painter = painterResource(id = R.drawable.repair_support_entry_result_ponta),
                                contentDescription = null,
                                contentScale = ContentScale.None
                            )
                            ResultHeader(result)
                            horizontalDivider(color = SmartpassTheme.color.border.divider)
                            BeforeJoinText(model = model, isExpanded = state.isExpandSupportBeforeJoinBottomSheet)
                        }
                    }
                }
            }
            // The notes appear below the card only for the three join outcomes. These are the same
            // outcomes that ResultSheetContent also gives a ResultBodyFooter.
            when (result) {
                Result.NonSupport,
                Result.SupportAfterJoin,
                Result.SupportBeforeJoin ->
                    ResultBodySubText(model = model)

                Result.SupportUnknown,
                Result.NonSupportNeedRequest -> {
                    // do nothing
                }
            }
        }
    }
}

/**
 * Builds a title, a list of link rows and the home-button argument from result, then draws them on
 * a full-width surface. The three vals have no initialisers, so the compiler requires every branch
 * either to assign all three or to leave the function. The else branch leaves for the request and
 * unknown outcomes, which get no footer.
 */
@Composable
private fun ResultBodyFooter(model: RepairSupportEntryViewModel?, result: Result) {
    val title: String
    val items: List<ResultBodyFooterItem>
    val moveHomeBtnTitleRes: Int
    when (result) {
        // NonSupport and SupportAfterJoin use the same title, icons and labels. They differ only
        // in the case ids handed to RepairSupportEntryClickHandler.
        Result.NonSupport -> {
            title = stringResource(id = R.string.repair_support_entry_result_bottom_sheet_footer_title1)
            moveHomeBtnTitleRes = R.string.repair_support_entry_move_home
            items = listOf(
                ResultBodyFooterItem(
                    R.drawable.icon_bag,
                    R.string.repair_support_entry_result_bottom_sheet_footer_item1,
                    RepairSupportEntryClickHandler(model, RepairSupportEntryClick.OnClickRepairCentersNonSupport.caseId)
                ),
                ResultBodyFooterItem(
                    R.drawable.icon_document_2,
                    R.string.repair_support_entry_result_bottom_sheet_footer_item2,
                    RepairSupportEntryClickHandler(model, RepairSupportEntryClick.OnClickRepairHowToRequestNonSupport.caseId)
                )
            )
        }

        Result.SupportAfterJoin -> {
            title = stringResource(id = R.string.repair_support_entry_result_bottom_sheet_footer_title1)
            moveHomeBtnTitleRes = R.string.repair_support_entry_move_home
            items = listOf(
                ResultBodyFooterItem(
                    R.drawable.icon_bag,
                    R.string.repair_support_entry_result_bottom_sheet_footer_item1,
                    RepairSupportEntryClickHandler(model, RepairSupportEntryClick.OnClickRepairCentersSupportAfterJoin.caseId)
                ),
                ResultBodyFooterItem(
                    R.drawable.icon_document_2,
                    R.string.repair_support_entry_result_bottom_sheet_footer_item2,
                    RepairSupportEntryClickHandler(model, RepairSupportEntryClick.OnClickRepairHowToRequestSupportAfterJoin.caseId)
                )
            )
        }

        Result.SupportBeforeJoin -> {
            title = stringResource(id = R.string.repair_support_entry_result_bottom_sheet_footer_title2)
            // Before-join uses its own resource id. That id is handed to moveHome,
            // while the button label below always uses the back_home string.
            moveHomeBtnTitleRes = R.string.repair_support_entry_move_home_before_join
            // The before-join outcome gets a single row, the item1 row. An extra note text is
            // added below the list further down.
            items = listOf(
                ResultBodyFooterItem(
                    R.drawable.icon_bag,
                    R.string.repair_support_entry_result_bottom_sheet_footer_item1,
                    RepairSupportEntryClickHandler(model, RepairSupportEntryClick.OnClickRepairCentersSupportBeforeJoin.caseId)
                )
            )
        }

        else -> return
    }
    // Padding order matters here. The first 16 dp top padding comes before background, leaving an
    // unfilled gap above the surface. The 32 dp top, 48 dp bottom and 16 dp side paddings all lie
    // inside the filled surface.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .background(SmartpassTheme.color.surface.primary)
            .padding(top = 32.dp, bottom = 48.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Capped at maxWidth and centred by the parent Column, so on wide windows the rows and the
        // button do not stretch past 768 dp.
        Column(
            modifier = Modifier.widthIn(max = maxWidth),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start) {
                SmartpassText(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = SmartpassTheme.color.text.primary,
                    style = SmartpassTheme.typography.label,
                    textAlign = TextAlign.Center
                )
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start) {
                    items.forEach { item ->
                        FooterItem(item)
                    }
                    // The note appears only for the before-join outcome, after its single link
                    // row.
                    if (result == Result.SupportBeforeJoin) {
                        SmartpassText(
                            stringResource(id = R.string.repair_support_entry_result_bottom_sheet_footer_text),
                            modifier = Modifier.fillMaxWidth(),
                            color = SmartpassTheme.color.text.secondary,
                            style = SmartpassTheme.typography.note
                        )
                    }
                }
            }
            horizontalDivider(color = SmartpassTheme.color.border.primary)
            // A click calls moveHome with the per-outcome resource id chosen above and the
            // ResultBottomSheet screen type. With a null model the click does nothing.
            Button(
                text = stringResource(id = R.string.repair_support_entry_result_bottom_sheet_back_home),
                onClick = {
                    model?.moveHome(moveHomeBtnTitleRes, RepairSupportEntryViewModel.ScreenType.ResultBottomSheet)
                },
                style = ButtonStyle.Neutral,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * One tappable row: a leading icon, a label that takes the remaining width through weight 1f, and
 * a trailing arrow tinted with the primary text colour. The click action is built from the item by
 * ResultFooterClickAction.
 */
@Composable
private fun FooterItem(item: ResultBodyFooterItem) {
    val borderColor = SmartpassTheme.color.border.primary
    // clip comes after the background and border and before the throttled click, so the ripple stays
    // inside the rounded corners. padding comes last, so the padded area is clickable too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(8.dp)
            )
            .background(
                color = SmartpassTheme.color.surface.primary,
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .clickableWithSound(onClick = ResultFooterClickAction(item, 0))
            .padding(
                horizontal = 12.dp,
                vertical = 16.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ContentScale.None draws the icon at its intrinsic size, with no scaling to the row
        // height.
        Image(
            painter = painterResource(id = item.iconRes),
            contentDescription = null,
            contentScale = ContentScale.None
        )
        SmartpassText(
            text = stringResource(id = item.labelRes),
            modifier = Modifier.weight(1f),
            color = SmartpassTheme.color.text.primary,
            style = SmartpassTheme.typography.label
        )
        Icon(
            painter = painterResource(id = R.drawable.icon_arrow_right),
            contentDescription = null,
            tint = SmartpassTheme.color.text.primary
        )
    }
}

/**
 * Draws two asterisked note paragraphs with hanging indents. In the second paragraph the middle
 * string is a tappable link. The link calls onClickResultTextLink on the model with the current
 * View, wrapped in ClickThrottle.throttleClick.
 */
@Composable
private fun ResultBodySubText(model: RepairSupportEntryViewModel?) {
    val view = LocalView.current
    val density = LocalDensity.current
    val resultText1 = stringResource(id = R.string.repair_support_entry_result_bottom_sheet_result_text1)
    // The second note is kept in three parts so that only the middle part is wrapped in the link
    // annotation.
    val resultText2 = listOf(
        stringResource(id = R.string.repair_support_entry_result_bottom_sheet_result_text2_1),
        stringResource(id = R.string.repair_support_entry_result_bottom_sheet_result_text2_2),
        stringResource(id = R.string.repair_support_entry_result_bottom_sheet_result_text2_3)
    )
    val linkColor = SmartpassTheme.color.content.statusLink

    val prefix = stringResource(R.string.repair_support_entry_prefix_asterisk)
    val textMeasurer = rememberTextMeasurer()
    val bodyStyle = SmartpassTheme.typography.body
    // Calculate indent px with the body style the texts use and convert to Sp
    val indentPx = remember {
        with(density) {
            textMeasurer.measure(prefix, style = bodyStyle).size.width.toSp()
        }
    }

    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
        // result text 1
        val result1Text = buildAnnotatedString {
            // textIndent leaves the first line unindented, and the prefix is drawn there. Every
            // wrapped line is indented by the prefix width, so continuation lines line up with the
            // text after the asterisk.
            withStyle(style = ParagraphStyle(textIndent = TextIndent(restLine = indentPx))) {
                append(prefix)
                append(resultText1)
            }
        }
        SmartpassAnnotatedText(
            text = result1Text,
            color = SmartpassTheme.color.text.secondary,
            style = SmartpassTheme.typography.body
        )
        // result text 2
        val result2Text = buildAnnotatedString {
            withStyle(style = ParagraphStyle(textIndent = TextIndent(restLine = indentPx))) {
                append(prefix)
                append(resultText2[0])

                // The tag names this annotation within the string. The listener ignores the
                // annotation it receives and only runs the throttled click. With a null model, the
                // throttled block does nothing.
                val linkResultText2 = LinkAnnotation.Clickable(
                    tag = "result_text_2_2",
                    styles = TextLinkStyles(
                        style = SpanStyle(
                            color = linkColor,
                            textDecoration = TextDecoration.Underline
                        )
                    ),
                    linkInteractionListener = {
                        ClickThrottle.throttleClick {
                            model?.onClickResultTextLink(view)
                        }
                    }
                )
                // Only resultText2[1] gets the link colour, the underline and the click. The parts
                // before and after keep the paragraph's secondary colour.
                withLink(linkResultText2) { append(resultText2[1]) }

                append(resultText2[2])
            }
        }
        SmartpassAnnotatedText(
            text = result2Text,
            color = SmartpassTheme.color.text.secondary,
            style = SmartpassTheme.typography.body
        )
    }
}

/**
 * Image and centred accent-coloured message shown inside the card for the unknown outcome. It
 * reads no state.
 */
@Composable
private fun UnknownResultBody() {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.repair_support_entry_result_confirm),
            contentDescription = null,
            contentScale = ContentScale.None
        )
        SmartpassText(
            text = stringResource(id = R.string.repair_support_entry_result_bottom_sheet_unknown_text),
            modifier = Modifier.fillMaxWidth(),
            color = SmartpassTheme.color.content.accentPrimary,
            style = SmartpassTheme.typography.label,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Centres a three-part sentence whose middle part is recoloured with the accent colour. Below it
 * sits an expandable section: its open state comes from the UI state, and its changes go to a
 * RepairSupportEntryUpdateCallback built with the model.
 */
@Composable
private fun BeforeJoinText(model: RepairSupportEntryViewModel?, isExpanded: Boolean) {
    val beforeJoinText = listOf(
        stringResource(id = R.string.repair_support_entry_result_support_before_join_first_text1),
        stringResource(id = R.string.repair_support_entry_result_support_before_join_first_text2),
        stringResource(id = R.string.repair_support_entry_result_support_before_join_first_text3)
    )
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        SmartpassAnnotatedText(
            text = buildAnnotatedString {
                append(beforeJoinText[0])
                withStyle(style = SpanStyle(color = SmartpassTheme.color.content.accentPrimary)) {
                    append(beforeJoinText[1])
                }
                append(beforeJoinText[2])
            },
            color = SmartpassTheme.color.text.primary,
            style = SmartpassTheme.typography.body,
            textAlign = TextAlign.Center
        )
        ExpandableSupportSection(
            value = isExpanded,
            onValueChange = RepairSupportEntryUpdateCallback(model, 1)
        )
    }
}

/**
 * Full-width accent header with a check icon, the title, and a faint background image pushed
 * toward the right edge. onSizeChanged reports the header's height in dp to the caller, which uses
 * it as the scroll column's top padding. It also stores the header width that is used to place the
 * image.
 */
@Composable
private fun ResultTitle(modifier: Modifier, onSizeChange: (Dp) -> Unit,) {
    val density = LocalDensity.current
    // 19 dp in whole pixels, for example 57 px at density 3. The background image is shifted right
    // by the header width minus this amount.
    val backgroundCheckWith = with(density) { 19.dp.toPx().toInt() }
    val stateSize = remember { mutableIntStateOf(0) }
    Box(
        modifier = modifier
            .onSizeChanged {
                stateSize.intValue = it.width
                onSizeChange.invoke(with(density) { it.height.toDp() })
            }
            .fillMaxWidth()
            .background(SmartpassTheme.color.content.accentPrimary)
            .padding(
                horizontal = 12.dp,
                vertical = 16.dp
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_check_circle),
                contentDescription = null,
                contentScale = ContentScale.None
            )
            SmartpassText(
                text = stringResource(id = R.string.repair_support_entry_result_bottom_sheet_title),
                color = SmartpassTheme.color.content.basicInverse,
                style = SmartpassTheme.typography.title,
                textAlign = TextAlign.Center
            )
        }
        // The image reuses the caller's modifier, so it also gets zIndex 2f. As the later child,
        // it draws over the title row at 10% opacity. The Box centres it first, and offset then
        // adds width − 19 dp. With a 1080 px header at density 3, it moves 1023 px right of its
        // centred spot. Before the first size report the width is 0, so the shift is −57 px.
        Image(
            painter = painterResource(id = R.drawable.background_check),
            contentDescription = null,
            modifier = modifier
                .alpha(0.1f)
                .offset {
                    // The width state is read inside the offset lambda during placement, so a new
                    // width moves the image without recomposing this composable.
                    IntOffset(
                        stateSize.intValue - backgroundCheckWith,
                        0
                    )
                },
            contentScale = ContentScale.None
        )
    }
}

/**
 * Only the request and unknown outcomes get a button bar. For every other result, null included,
 * nothing is emitted, so the bar height measured in ResultBottomSheet is 0.
 */
@Composable
private fun StateButtons(model: RepairSupportEntryViewModel? = null, state: RepairSupportEntryUiState) {
    when (state.result) {
        Result.NonSupportNeedRequest -> { RequestButtons(model) }
        Result.SupportUnknown -> { ConfirmButtons(model) }

        Result.NonSupport,
        Result.SupportAfterJoin,
        Result.SupportBeforeJoin, null -> {}
    }
}

/**
 * Button bar for the request outcome. The later button and the request button each map to their
 * own RepairSupportEntryClick case id.
 */
@Composable
private fun RequestButtons(model: RepairSupportEntryViewModel?) {
    ActionButtons(
        laterTextRes = R.string.repair_support_entry_result_bottom_sheet_request_later,
        actionTextRes = R.string.repair_support_entry_result_bottom_sheet_request,
        onLaterClick = RepairSupportEntryClickHandler(model, RepairSupportEntryClick.OnClickRequestLater.caseId),
        onActionClick = RepairSupportEntryClickHandler(model, RepairSupportEntryClick.OnClickRequest.caseId)
    )
}

/**
 * Button bar for the unknown outcome. It has the same layout as RequestButtons, with the confirm
 * labels and the confirm case ids.
 */
@Composable
private fun ConfirmButtons(model: RepairSupportEntryViewModel?) {
    ActionButtons(
        laterTextRes = R.string.repair_support_entry_result_bottom_sheet_confirm_later,
        actionTextRes = R.string.repair_support_entry_result_bottom_sheet_confirm,
        onLaterClick = RepairSupportEntryClickHandler(model, RepairSupportEntryClick.OnClickConfirmLater.caseId),
        onActionClick = RepairSupportEntryClickHandler(model, RepairSupportEntryClick.OnClickConfirm.caseId)
    )
}

/**
 * Full-width bar on the level0 background colour, with its row centred and capped at maxWidth. It
 * has an outlined secondary button at its own width and a filled main button that takes the
 * remaining width through weight 1f. Both run the lambdas passed in, unchanged.
 */
@Composable
private fun ActionButtons(
    @StringRes laterTextRes: Int,
    @StringRes actionTextRes: Int,
    onLaterClick: () -> Unit,
    onActionClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(SmartpassTheme.color.background.level0),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .widthIn(max = maxWidth)
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .padding(
                    top = 12.dp,
                    bottom = 16.dp
                )
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Button(
                text = stringResource(id = laterTextRes),
                onClick = onLaterClick,
                style = ButtonStyle.Outlined,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxHeight()
            )
            // weight(1f) gives this button all the width left after the later button and the 12 dp
            // gap. For example, in a 360 dp row with 32 dp of side padding and a 100 dp later
            // button, this button is 216 dp wide.
            Button(
                text = stringResource(id = actionTextRes),
                onClick = onActionClick,
                style = ButtonStyle.Filled,
                size = ButtonSize.Large,
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
            )
        }
    }
}
