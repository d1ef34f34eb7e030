/*
 * Draws the result panel of a repair-support check and the precaution confirmation below it, using
 * only a RepairSupportEntryUiState and a nullable RepairSupportEntryViewModel. ResultContent emits
 * nothing until uiState.result is set. Once it is, the Result value picks ResultHeader's icon and
 * title and also picks the explanation composable that fills the card. None of these composables
 * holds input state of its own: the confirmation checkbox and the before-join expand flag are read
 * from uiState and written back through setConfirmed and setExpandSupportBeforeJoin. Prefixed
 * notes share a hanging indent measured from their prefix. UnknownResultTable lines up its two
 * columns by passing cell heights through updateColumnWidths into shared band states.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Checkbox
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.SmartpassText
import androidx.compose.material3.VerticalDivider
import com.lanretix.smartpass.ui.component.horizontalDivider
import com.lanretix.smartpass.ui.toggleableWithSound

/**
 * Shows the five precaution notes in a bordered card, followed by a tappable confirmation row. The
 * confirmed flag only drives the checkbox mark. A tap goes out through viewModel.setConfirmed and
 * comes back as a new confirmed argument, so the caller must pass the current state from uiState
 * or the mark will not change.
 */
@Composable
fun PreCautionSection(viewModel: RepairSupportEntryViewModel?, confirmed: Boolean) {
    // The notes are drawn in list order, one annotated text per entry. Adding a resource here adds
    // a line with the same prefix and hanging indent, and needs no other change.
    val preCaution = listOf(
        stringResource(id = R.string.repair_support_entry_pre_caution_text1),
        stringResource(id = R.string.repair_support_entry_pre_caution_text2),
        stringResource(id = R.string.repair_support_entry_pre_caution_text3),
        stringResource(id = R.string.repair_support_entry_pre_caution_text4),
        stringResource(id = R.string.repair_support_entry_pre_caution_text5)
    )

    val density = LocalDensity.current
    val prefix = stringResource(id = R.string.repair_support_entry_prefix_asterisk)
    val textMeasure = rememberTextMeasurer()
    // The prefix is measured with rememberTextMeasurer and its pixel width is converted to sp so
    // it can serve as a TextIndent. Example: 30px at density 3 and font scale 1 gives 10sp.
    // Because remember has no keys, the width is measured on first composition and reused on every
    // recomposition.
    val wordSpacing = remember { textMeasure.measure(prefix).run { with(density) { size.width.toSp() } } }
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 16dp horizontal padding sits inside the border, so the notes are inset from the card
        // edge as well as from the outer column's own 16dp padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, SmartpassTheme.color.border.primary, RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                preCaution.forEach { item ->
                    SmartpassAnnotatedText(
                        text = buildAnnotatedString {
                            // With a restLine indent the first line starts at the left edge with
                            // the prefix, while every wrapped line starts wordSpacing in.
                            // Continuation lines therefore line up under the note text instead of
                            // under the prefix.
                            withStyle(
                                style = ParagraphStyle(
                                    textIndent = TextIndent(restLine = wordSpacing)
                                )
                            ) {
                                // The prefix is appended before the item and inside the same
                                // paragraph style. Outside that style there would be no hanging
                                // indent, and a second paragraph would start a new line.
                                append(
                                    text = prefix
                                )
                                append(
                                    text = item
                                )
                            }
                        },
                        style = SmartpassTheme.typography.body,
                        color = SmartpassTheme.color.text.primary
                    )
                }
            }
        }
        // The whole row is the touch target. Clipping before the toggle modifier keeps its drawing
        // inside the 8dp rounded shape, and padding after it puts the 12dp margin inside the
        // tappable area.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .toggleableWithSound(value = confirmed, onValueChange = { viewModel?.setConfirmed(it) })
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox is given enabled = false and no change handler. Its mark simply mirrors
            // confirmed, and taps are handled by the enclosing row.
            Checkbox(checked = confirmed, modifier = Modifier.size(24.dp), enabled = false)
            SmartpassText(
                text = stringResource(R.string.repair_support_entry_pre_caution_checkbox),
                style = SmartpassTheme.typography.body,
                color = SmartpassTheme.color.text.primary,
            )
        }
    }
}

/**
 * Draws, in order, a divider, a shaded card containing ResultHeader and a body chosen by the
 * result, and then PreCautionSection. When uiState.result is null nothing is emitted at all,
 * including the confirmation row.
 */
@Composable
fun ResultContent(viewModel: RepairSupportEntryViewModel?, uiState: RepairSupportEntryUiState) {

    // Copying result into a local lets the null check below smart-cast it, both for ResultHeader
    // and for the when.
    val result = uiState.result

    if (result != null) {

        val horizontalDividerColor = SmartpassTheme.color.border.divider

        horizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = horizontalDividerColor
        )

        // Modifier order decides the look. The outer 16dp padding comes before background, so the
        // shaded rounded area is inset from the edges. The inner 16dp padding comes after
        // background, so it spaces the content from the card's border.
        Box(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .background(SmartpassTheme.color.background.secondary, RoundedCornerShape(8.dp))
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                ResultHeader(result)

                // Each result gets its own body. Every branch except SupportUnknown first draws a
                // divider under the header. NonSupport and NonSupportNeedRequest share the same
                // full-size text. SupportUnknown shows the comparison table and the note with no
                // divider.
                when (result) {
                    RepairSupportEntryViewModel.Result.NonSupport,
                    RepairSupportEntryViewModel.Result.NonSupportNeedRequest -> {
                        horizontalDivider(color = SmartpassTheme.color.border.divider)
                        // isShort = false selects the larger title and body styles for the main
                        // card.
                        NonSupportResultText(isShort = false)
                    }

                    RepairSupportEntryViewModel.Result.SupportAfterJoin -> {
                        horizontalDivider(color = SmartpassTheme.color.border.divider)
                        SupportAfterJoinResultText(false)
                    }

                    RepairSupportEntryViewModel.Result.SupportBeforeJoin -> {
                        horizontalDivider(color = SmartpassTheme.color.border.divider)
                        // The expand flag from the UI state is passed in as isShort.
                        // SupportBeforeJoinResultText forwards it as the open state of the
                        // expandable section, not as a size switch.
                        SupportBeforeJoinResultText(
                            viewModel = viewModel,
                            isShort = uiState.isExpandSupportBeforeJoin
                        )
                    }

                    RepairSupportEntryViewModel.Result.SupportUnknown -> {
                        // This table keeps its own remembered height states, separate from any
                        // other UnknownResultTable on screen.
                        UnknownResultTable()
                        UnknownSupportText()
                    }
                }
            }
        }

        // Placed outside the card and after it, so the confirmation row appears for every non-null
        // result.
        PreCautionSection(viewModel = viewModel, confirmed = uiState.confirmed)
    }
}

/**
 * Draws three parts: a centered lead line, an annotated line built from five segments, and a
 * secondary footer. isShort switches the annotated line to smaller styles, which
 * ExpandableSupportSection uses in its nested box; ResultContent uses the full size. The second
 * list must hold five strings because indices 0 to 4 are read.
 */
@Composable
fun NonSupportResultText(isShort: Boolean) {
    val nonSupportTextFirst =
        stringResource(id = R.string.repair_support_entry_result_non_support_first_text)
    val nonSupportTextSecond = listOf(
        stringResource(id = R.string.repair_support_entry_result_non_support_second_text1),
        stringResource(id = R.string.repair_support_entry_result_non_support_second_text2),
        stringResource(id = R.string.repair_support_entry_result_non_support_second_text3),
        stringResource(id = R.string.repair_support_entry_result_non_support_second_text4),
        stringResource(id = R.string.repair_support_entry_result_non_support_second_text5)
    )
    val nonSupportTextThird =
        stringResource(id = R.string.repair_support_entry_result_non_support_third_text)
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SmartpassText(
            text = nonSupportTextFirst,
            color = SmartpassTheme.color.text.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.titleMedium
        )

        // Segments with no color of their own take the highlight color passed below. Only the
        // first and last segments override the color to primary. The middle spans change only
        // size, weight and letter spacing.
        SmartpassAnnotatedText(
            text = buildAnnotatedString {
                // Each SpanStyle copies only fontSize, fontWeight and letterSpacing from the theme
                // style. Font family and paragraph settings such as line height still come from
                // the base style given to SmartpassAnnotatedText.
                val firstStyle = if (isShort) {
                    SmartpassTheme.typography.titleMedium
                } else {
                    SmartpassTheme.typography.titleLarge
                }
                withStyle(
                    style = SpanStyle(
                        color = SmartpassTheme.color.text.primary,
                        fontSize = firstStyle.fontSize,
                        fontWeight = firstStyle.fontWeight,
                        letterSpacing = firstStyle.letterSpacing
                    )
                ) {
                    append(
                        text = nonSupportTextSecond[0]
                    )
                }
                // Appended with no span, so this segment is drawn fully in the base style and the
                // highlight color.
                append(
                    text = nonSupportTextSecond[1]
                )
                val secondStyle = if (isShort) {
                    SmartpassTheme.typography.bodyS
                } else {
                    SmartpassTheme.typography.body
                }
                withStyle(
                    style = SpanStyle(
                        fontSize = secondStyle.fontSize,
                        fontWeight = secondStyle.fontWeight,
                        letterSpacing = secondStyle.letterSpacing
                    )
                ) {
                    append(
                        text = nonSupportTextSecond[2]
                    )
                }
                // labelL is used in both forms; isShort does not change this segment.
                withStyle(
                    style = SpanStyle(
                        fontSize = SmartpassTheme.typography.labelL.fontSize,
                        fontWeight = SmartpassTheme.typography.labelL.fontWeight,
                        letterSpacing = SmartpassTheme.typography.labelL.letterSpacing
                    )
                ) {
                    append(
                        text = nonSupportTextSecond[3]
                    )
                }
                val lastStyle = if (isShort) {
                    SmartpassTheme.typography.titleMedium
                } else {
                    SmartpassTheme.typography.titleLarge
                }
                // The last segment mirrors the first: primary color, titleLarge or titleMedium.
                withStyle(
                    style = SpanStyle(
                        color = SmartpassTheme.color.text.primary,
                        fontSize = lastStyle.fontSize,
                        fontWeight = lastStyle.fontWeight,
                        letterSpacing = lastStyle.letterSpacing
                    )
                ) {
                    append(
                        text = nonSupportTextSecond[4]
                    )
                }
            },
            color = SmartpassTheme.color.text.highlight,
            textAlign = TextAlign.Center,
            style = if (isShort) {
                // This is the base style of the whole annotated line: heading in the short form,
                // body otherwise. It fully styles only the unspanned segment at index 1; the spans
                // replace size, weight and spacing for the rest.
                SmartpassTheme.typography.heading
            } else {
                SmartpassTheme.typography.body
            }
        )

        // The footer keeps titleMedium in both forms, whereas the after-join variant shrinks its
        // footer when short.
        SmartpassText(
            text = nonSupportTextThird,
            color = SmartpassTheme.color.text.secondary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.titleMedium
        )
    }
}

/**
 * Same layout as NonSupportResultText, but the middle line has four segments. isShort also swaps
 * the third segment to a separate short string resource and shrinks the footer to titleSmall.
 * UnknownResultTable uses the short form in its middle right cell.
 */
@Composable
fun SupportAfterJoinResultText(isShort: Boolean) {
    val supportAfterJoinTextFirst =
        stringResource(id = R.string.repair_support_entry_result_support_after_join_first_text)
    val supportAfterJoinTextSecond = listOf(
        stringResource(id = R.string.repair_support_entry_result_support_after_join_second_text1),
        stringResource(id = R.string.repair_support_entry_result_support_after_join_second_text2),
        stringResource(
            id = if (isShort) {
                // The short form uses a different string, not only a smaller style, so both
                // resources must exist.
                R.string.repair_support_entry_result_support_after_join_second_text3_short
            } else {
                R.string.repair_support_entry_result_support_after_join_second_text3
            }
        ),
        stringResource(id = R.string.repair_support_entry_result_support_after_join_second_text4)
    )
    val supportAfterJoinTextThird =
        stringResource(id = R.string.repair_support_entry_result_support_after_join_third_text)
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SmartpassText(
            text = supportAfterJoinTextFirst,
            color = SmartpassTheme.color.text.primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.titleMedium
        )

        // Segments 0 and 3 are drawn in primary with the first and last styles. Segment 1 uses the
        // base style, and segment 2 uses body or bodyS. Every segment except 0 and 3 takes the
        // highlight color.
        SmartpassAnnotatedText(
            text = buildAnnotatedString {
                val firstStyle = if (isShort) {
                    SmartpassTheme.typography.titleMedium
                } else {
                    SmartpassTheme.typography.titleLarge
                }
                withStyle(
                    style = SpanStyle(
                        color = SmartpassTheme.color.text.primary,
                        fontSize = firstStyle.fontSize,
                        fontWeight = firstStyle.fontWeight,
                        letterSpacing = firstStyle.letterSpacing
                    )
                ) {
                    append(
                        text = supportAfterJoinTextSecond[0]
                    )
                }
                append(
                    text = supportAfterJoinTextSecond[1]
                )
                val secondStyle = if (isShort) {
                    SmartpassTheme.typography.bodyS
                } else {
                    SmartpassTheme.typography.body
                }
                withStyle(
                    style = SpanStyle(
                        fontSize = secondStyle.fontSize,
                        fontWeight = secondStyle.fontWeight,
                        letterSpacing = secondStyle.letterSpacing
                    )
                ) {
                    append(
                        text = supportAfterJoinTextSecond[2]
                    )
                }
                val lastStyle = if (isShort) {
                    SmartpassTheme.typography.titleMedium
                } else {
                    SmartpassTheme.typography.titleLarge
                }
                withStyle(
                    style = SpanStyle(
                        color = SmartpassTheme.color.text.primary,
                        fontSize = lastStyle.fontSize,
                        fontWeight = lastStyle.fontWeight,
                        letterSpacing = lastStyle.letterSpacing
                    )
                ) {
                    append(
                        text = supportAfterJoinTextSecond[3]
                    )
                }
            },
            color = SmartpassTheme.color.text.highlight,
            textAlign = TextAlign.Center,
            style = if (isShort) {
                SmartpassTheme.typography.heading
            } else {
                SmartpassTheme.typography.body
            }
        )

        // The footer drops to titleSmall in the short form, so the text fits the narrower table
        // cell.
        SmartpassText(
            text = supportAfterJoinTextThird,
            color = SmartpassTheme.color.text.secondary,
            textAlign = TextAlign.Center,
            style = if (isShort) SmartpassTheme.typography.titleSmall else SmartpassTheme.typography.titleMedium
        )
    }
}

/**
 * Draws two notes, each with a period prefix, a hanging indent and a colored middle segment,
 * followed by the expandable comparison section. isShort carries uiState.isExpandSupportBeforeJoin
 * and goes straight to the section as its value. The section's toggle writes back through
 * setExpandSupportBeforeJoin; with a null viewModel it cannot open or close.
 */
@Composable
fun SupportBeforeJoinResultText(viewModel: RepairSupportEntryViewModel?, isShort: Boolean) {
    val supportBeforeJoinTextFirst = listOf(
        stringResource(id = R.string.repair_support_entry_result_support_before_join_first_text1),
        stringResource(id = R.string.repair_support_entry_result_support_before_join_first_text2),
        stringResource(id = R.string.repair_support_entry_result_support_before_join_first_text3)
    )
    val supportBeforeJoinTextSecond = listOf(
        stringResource(id = R.string.repair_support_entry_result_support_before_join_second_text1),
        stringResource(id = R.string.repair_support_entry_result_support_before_join_second_text2),
        stringResource(id = R.string.repair_support_entry_result_support_before_join_second_text3)
    )
    // accentPrimary is a content color but is used here as the text color of the first note's
    // middle segment. The second note's middle segment uses the highlight text color instead.
    val color = SmartpassTheme.color.content.accentPrimary
    val contentColor = SmartpassTheme.color.text.highlight

    val density = LocalDensity.current
    val prefix = stringResource(id = R.string.repair_support_entry_prefix_period)
    val textMeasure = rememberTextMeasurer()
    // Same prefix-width measurement as in PreCautionSection, here for the period prefix, so
    // wrapped lines of each note align after it.
    val wordSpacing = remember { textMeasure.measure(prefix).run { with(density) { size.width.toSp() } } }

    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each note is its own paragraph, so the restLine indent applies to each note separately.
        // Text outside the colored span is drawn in the primary color.
        SmartpassAnnotatedText(
            text = buildAnnotatedString {
                withStyle(
                    style = ParagraphStyle(
                        textIndent = TextIndent(restLine = wordSpacing)
                    )
                ) {
                    append(
                        text = prefix
                    )
                    append(
                        text = supportBeforeJoinTextFirst[0]
                    )
                    // Only this middle segment is recolored; the segments before and after it keep
                    // the primary color.
                    withStyle(
                        style = SpanStyle(color = color)
                    ) {
                        append(
                            text = supportBeforeJoinTextFirst[1]
                        )
                    }
                    append(
                        text = supportBeforeJoinTextFirst[2]
                    )
                }
            },
            style = SmartpassTheme.typography.body,
            color = SmartpassTheme.color.text.primary
        )

        SmartpassAnnotatedText(
            text = buildAnnotatedString {
                withStyle(
                    style = ParagraphStyle(
                        textIndent = TextIndent(restLine = wordSpacing)
                    )
                ) {
                    append(
                        text = prefix
                    )
                    append(
                        text = supportBeforeJoinTextSecond[0]
                    )
                    withStyle(
                        style = SpanStyle(color = contentColor)
                    ) {
                        append(
                            text = supportBeforeJoinTextSecond[1]
                        )
                    }
                    append(
                        text = supportBeforeJoinTextSecond[2]
                    )
                }
            },
            style = SmartpassTheme.typography.body,
            color = SmartpassTheme.color.text.primary
        )

        // The expand flag lives in the view model, not in this composable, so it survives as long
        // as the UI state does.
        ExpandableSupportSection(
            value = isShort,
            onValueChange = { value ->
                viewModel?.setExpandSupportBeforeJoin(value)
            }
        )
    }
}

/**
 * A toggle row with a centered title and an arrow, plus a body that is shown only while value is
 * true. It holds no state. The caller must feed back the value handed to onValueChange, or neither
 * the arrow nor the body will change.
 */
@Composable
fun ExpandableSupportSection(
    value: Boolean,
    onValueChange: (Boolean) -> Unit
) {

    val expandable = stringResource(id = R.string.repair_support_entry_result_support_before_join_expand_title)
    val expandableFirst = stringResource(id = R.string.repair_support_entry_result_support_before_join_expand_first_text)
    val expandableSecond = stringResource(id = R.string.repair_support_entry_result_support_before_join_expand_second_text)

    Column {
        // The Box keeps the header at least 48dp tall and centers the tappable row inside it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The Row wraps its content, so only the title and arrow area takes taps. Clipping
            // comes before the toggle modifier so the toggle's drawing follows the 8dp rounded
            // shape.
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .toggleableWithSound(value = value, onValueChange = onValueChange)
            ) {
                // Balances the arrow icon so the title stays centered
                Spacer(modifier = Modifier.width(20.dp))

                // weight(1f, fill = false) lets a long title wrap within the space left by the
                // spacer and the icon, without stretching a short title. The centered layout stays
                // intact either way.
                SmartpassText(
                    text = expandable,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .padding(vertical = 8.dp),
                    style = SmartpassTheme.typography.body,
                    color = SmartpassTheme.color.text.secondary
                )

                // The arrow points up while expanded and down while collapsed. It is decorative,
                // so contentDescription is null.
                val painter = if (value) {
                    painterResource(id = R.drawable.icon_arrow_up)
                } else {
                    painterResource(id = R.drawable.icon_arrow_down)
                }

                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = SmartpassTheme.color.text.secondary
                )
            }
        }

        // The expanded body has two blocks: a first text followed by the comparison table, and a
        // second text followed by a bordered box with the include mark above the compact
        // non-support text.
        if (value) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {

                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    SmartpassText(
                        text = expandableFirst,
                        style = SmartpassTheme.typography.body,
                        color = SmartpassTheme.color.text.primary
                    )
                    // This is the same table that SupportUnknown shows, with its own height states
                    // for this instance.
                    UnknownResultTable()
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    SmartpassText(
                        text = expandableSecond,
                        style = SmartpassTheme.typography.body,
                        color = SmartpassTheme.color.text.primary
                    )

                    // The border and background share the same 8dp shape. The padding comes after
                    // both, so the content sits inside the bordered area.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(1.dp, SmartpassTheme.color.border.divider, RoundedCornerShape(8.dp))
                            .background(SmartpassTheme.color.background.primary, RoundedCornerShape(8.dp))
                            .padding(horizontal = 8.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.icon_yes),
                                contentDescription = null,
                                contentScale = ContentScale.FillWidth
                            )
                            SmartpassText(
                                text = stringResource(id = R.string.repair_support_entry_result_include),
                                style = SmartpassTheme.typography.body,
                                color = SmartpassTheme.color.text.primary
                            )
                        }
                        // isShort = true selects the smaller styles so the text fits inside this
                        // nested box.
                        NonSupportResultText(isShort = true)
                    }
                }
            }
        }
    }

}

/**
 * Draws the header above the result body. All results except SupportBeforeJoin get a title line. A
 * second row follows: the three included results show the yes icon and the include label,
 * SupportBeforeJoin shows the no icon and its own title, and SupportUnknown shows a plain
 * body-style title with no icon.
 */
@Composable
fun ResultHeader(result: RepairSupportEntryViewModel.Result) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // SupportBeforeJoin maps to Unit, so it emits no title while the when still names every
        // result.
        when (result) {
            RepairSupportEntryViewModel.Result.NonSupport,
            RepairSupportEntryViewModel.Result.NonSupportNeedRequest,
            RepairSupportEntryViewModel.Result.SupportAfterJoin,
            RepairSupportEntryViewModel.Result.SupportUnknown -> {
                SmartpassText(
                    text = stringResource(id = R.string.repair_support_entry_result_title),
                    style = SmartpassTheme.typography.titleMedium,
                    color = SmartpassTheme.color.text.accent
                )
            }

            RepairSupportEntryViewModel.Result.SupportBeforeJoin -> Unit
        }

        // Top alignment only affects children of this row. Each branch emits exactly one child,
        // either an inner centered row or a single text.
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top
        ) {
            when (result) {
                RepairSupportEntryViewModel.Result.NonSupport,
                RepairSupportEntryViewModel.Result.NonSupportNeedRequest,
                RepairSupportEntryViewModel.Result.SupportAfterJoin -> {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // ContentScale.FillWidth scales the drawable to the width it gets while
                        // keeping its aspect ratio.
                        Image(
                            painter = painterResource(id = R.drawable.icon_yes),
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth
                        )

                        SmartpassText(
                            text = stringResource(id = R.string.repair_support_entry_result_include),
                            style = SmartpassTheme.typography.heading,
                            color = SmartpassTheme.color.text.primary
                        )
                    }
                }

                RepairSupportEntryViewModel.Result.SupportBeforeJoin -> {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_no),
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth
                        )

                        SmartpassText(
                            text = stringResource(id = R.string.repair_support_entry_result_support_before_join_title),
                            style = SmartpassTheme.typography.heading,
                            color = SmartpassTheme.color.text.primary
                        )
                    }
                }

                // The unknown result has no icon and uses body rather than heading for its title.
                RepairSupportEntryViewModel.Result.SupportUnknown -> {
                    SmartpassText(
                        text = stringResource(id = R.string.repair_support_entry_result_unknown_title),
                        style = SmartpassTheme.typography.body,
                        color = SmartpassTheme.color.text.primary
                    )
                }
            }
        }
    }
}

/**
 * Draws one note with an asterisk prefix and a hanging indent: the first string in the secondary
 * note color, the second in highlight. fillMaxWidth keeps the note left-aligned across the card,
 * even though the enclosing column centers its children.
 */
@Composable
fun UnknownSupportText() {
    val unknownSupportTextTexts = listOf(
        stringResource(id = R.string.repair_support_entry_result_unknown_support_text1),
        stringResource(id = R.string.repair_support_entry_result_unknown_support_text2)
    )
    val unknownSupportTextContentColor = SmartpassTheme.color.text.highlight

    val density = LocalDensity.current
    val prefix = stringResource(id = R.string.repair_support_entry_prefix_asterisk)
    val textMeasure = rememberTextMeasurer()
    // Same prefix measurement as in PreCautionSection, so this note's wrapped lines align after
    // the asterisk.
    val wordSpacing = remember { textMeasure.measure(prefix).run { with(density) { size.width.toSp() } } }
    SmartpassAnnotatedText(
        modifier = Modifier.fillMaxWidth(),
        text = buildAnnotatedString {
            withStyle(
                style = ParagraphStyle(
                    textIndent = TextIndent(restLine = wordSpacing)
                )
            ) {
                append(
                    text = prefix
                )
                append(
                    text = unknownSupportTextTexts[0]
                )
                // Only the second string is recolored. The prefix and the first string keep the
                // secondary color passed below.
                withStyle(
                    style = SpanStyle(
                        color = unknownSupportTextContentColor
                    )
                ) {
                    append(
                        text = unknownSupportTextTexts[1]
                    )
                }
            }
        },
        style = SmartpassTheme.typography.note,
        color = SmartpassTheme.color.text.secondary
    )
}

/**
 * Draws a comparison table of two columns and three bands. Each cell reports its measured height
 * through onSizeChanged to updateColumnWidths. Once both cells of a band have reported, the larger
 * height becomes that band's state, and both cells are recomposed with that fixed height so the
 * bands line up across the columns. Until then the states are null and each cell takes its natural
 * size.
 */
@Composable
fun UnknownResultTable() {
    val density = LocalDensity.current
    // Despite the names, each of the three states covers one band across both columns:
    // row1Column1Height sizes both header cells, row1Column2Height both middle cells, and
    // row1Column3Height both bottom cells.
    val row1Column1Height = remember {
        mutableStateOf<Dp?>(null)
    }
    val row1Column2Height = remember {
        mutableStateOf<Dp?>(null)
    }
    val row1Column3Height = remember {
        mutableStateOf<Dp?>(null)
    }
    // Measured heights are keyed first by table column (1 left, 2 right), then by band (1 to 3).
    // The inner maps are changed in place and rowsHeight.value is never reassigned, so writing to
    // them alone triggers no recomposition; only the three band states do.
    val rowsHeight = remember {
        mutableStateOf(
            mapOf(
                1 to mutableMapOf<Int, Dp?>(
                    1 to null,
                    2 to null,
                    3 to null,
                ),
                2 to mutableMapOf<Int, Dp?>(
                    1 to null,
                    2 to null,
                    3 to null,
                )
            )
        )
    }

    // height(IntrinsicSize.Max) gives the row the intrinsic height of its taller column, so both
    // columns and the vertical divider end at the same bottom edge.
    Row(
        modifier = Modifier
            .border(1.dp, SmartpassTheme.color.border.divider, RoundedCornerShape(8.dp))
            .background(SmartpassTheme.color.background.primary, RoundedCornerShape(8.dp))
            .height(IntrinsicSize.Max)
    ) {
        // The left column is as wide as the widest max intrinsic width among its cells; the weight
        // on the right column gives that column the rest of the row.
        Column(
            modifier = Modifier.width(IntrinsicSize.Max),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The modifier order is padding, then the forced height, then onSizeChanged. The
            // reported height is therefore the content area inside the padding, which is the same
            // quantity the forced height sets. Both header cells use 6dp top and 4dp bottom
            // padding, so equal content heights give equal cell heights.
            SmartpassText(
                text = stringResource(id = R.string.repair_support_entry_result_unknown_row1_column1),
                modifier = Modifier
                    .background(SmartpassTheme.color.background.secondary, RoundedCornerShape(topStart = 8.dp))
                    .padding(horizontal = 8.dp)
                    .padding(top = 6.dp, bottom = 4.dp)
                    .let { modifier -> row1Column1Height.value?.let { modifier.height(it) } ?: modifier }
                    .onSizeChanged { size ->
                        updateColumnWidths(
                            1, 2, 1, 2, 3,
                            rowsHeight, row1Column1Height, row1Column2Height, row1Column3Height,
                            with(density) { size.height.toDp().value }, 1, 1
                        )
                    },
                color = SmartpassTheme.color.text.secondary,
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.bodyS
            )
            // The dividers sit between the measured cells and are not part of any reported height.
            horizontalDivider(color = SmartpassTheme.color.border.divider)
            // Middle left cell, reported as column 1, band 2. Its 8dp vertical padding matches the
            // middle right cell, so the shared content height lines up the two cells.
            Column(
                modifier = Modifier
                    .padding(8.dp)
                    .let { modifier -> row1Column2Height.value?.let { modifier.height(it) } ?: modifier }
                    .onSizeChanged { size ->
                        updateColumnWidths(
                            1, 2, 1, 2, 3,
                            rowsHeight, row1Column1Height, row1Column2Height, row1Column3Height,
                            with(density) { size.height.toDp().value }, 1, 2
                        )
                    },
                verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SmartpassText(
                    text = stringResource(id = R.string.repair_support_entry_result_unknown_row2_column1_1),
                    color = SmartpassTheme.color.text.primary,
                    textAlign = TextAlign.Center,
                    style = SmartpassTheme.typography.body
                )
                SmartpassText(
                    text = stringResource(id = R.string.repair_support_entry_result_unknown_row2_column1_2),
                    color = SmartpassTheme.color.text.primary,
                    style = SmartpassTheme.typography.titleMedium
                )
            }
            horizontalDivider(color = SmartpassTheme.color.border.divider)
            // Bottom left cell, reported as column 1, band 3. It also uses 8dp vertical padding,
            // matching its right-hand partner.
            SmartpassText(
                text = stringResource(id = R.string.repair_support_entry_result_unknown_row3_column1),
                modifier = Modifier
                    .padding(8.dp)
                    .let { modifier -> row1Column3Height.value?.let { modifier.height(it) } ?: modifier }
                    .onSizeChanged { size ->
                        updateColumnWidths(
                            1, 2, 1, 2, 3,
                            rowsHeight, row1Column1Height, row1Column2Height, row1Column3Height,
                            with(density) { size.height.toDp().value }, 1, 3
                        )
                    },
                color = SmartpassTheme.color.text.primary,
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.body
            )
        }

        // The material3 VerticalDivider fills the available height, which here is the intrinsic
        // height set on the parent Row.
        VerticalDivider(color = SmartpassTheme.color.border.divider)

        Column(
            modifier = Modifier
                .weight(1f)
                .width(IntrinsicSize.Max),
            verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // fillMaxWidth stretches the header shading across the right column. Its topEnd corner
            // matches the table's rounded border, as topStart does on the left.
            SmartpassText(
                text = stringResource(id = R.string.repair_support_entry_result_unknown_row1_column2),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SmartpassTheme.color.background.secondary, RoundedCornerShape(topEnd = 8.dp))
                    .padding(horizontal = 8.dp)
                    .padding(top = 6.dp, bottom = 4.dp)
                    .let { modifier -> row1Column1Height.value?.let { modifier.height(it) } ?: modifier }
                    .onSizeChanged { size ->
                        updateColumnWidths(
                            1, 2, 1, 2, 3,
                            rowsHeight, row1Column1Height, row1Column2Height, row1Column3Height,
                            with(density) { size.height.toDp().value }, 2, 1
                        )
                    },
                color = SmartpassTheme.color.text.secondary,
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.bodyS
            )
            horizontalDivider(color = SmartpassTheme.color.border.divider)
            // Middle right cell, reported as column 2, band 2. Its padding is 8dp vertically like
            // its left partner but only 4dp horizontally, which leaves more width for the nested
            // text.
            Column(
                modifier = Modifier
                    .padding(horizontal = 4.dp, vertical = 8.dp)
                    .let { modifier -> row1Column2Height.value?.let { modifier.height(it) } ?: modifier }
                    .onSizeChanged { size ->
                        updateColumnWidths(
                            1, 2, 1, 2, 3,
                            rowsHeight, row1Column1Height, row1Column2Height, row1Column3Height,
                            with(density) { size.height.toDp().value }, 2, 2
                        )
                    },
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The nested short after-join text decides how tall this cell's content is.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_yes),
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth
                        )
                        SmartpassText(
                            text = stringResource(id = R.string.repair_support_entry_result_include),
                            color = SmartpassTheme.color.text.primary,
                            style = SmartpassTheme.typography.body
                        )
                    }
                    SupportAfterJoinResultText(isShort = true)
                }
            }
            horizontalDivider(color = SmartpassTheme.color.border.divider)
            // Bottom right cell, reported as column 2, band 3. It shows the no mark with the
            // exclude label.
            Row(
                modifier = Modifier
                    .padding(horizontal = 4.dp, vertical = 8.dp)
                    .let { modifier -> row1Column3Height.value?.let { modifier.height(it) } ?: modifier }
                    .onSizeChanged { size ->
                        updateColumnWidths(
                            1, 2, 1, 2, 3,
                            rowsHeight, row1Column1Height, row1Column2Height, row1Column3Height,
                            with(density) { size.height.toDp().value }, 2, 3
                        )
                    },
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_no),
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth
                )
                SmartpassText(
                    text = stringResource(id = R.string.repair_support_entry_result_exclude),
                    color = SmartpassTheme.color.text.primary,
                    style = SmartpassTheme.typography.body
                )
            }
        }
    }
}

// Stores the measured height of one cell, then applies the larger of the two entries
// for that index to the matching shared height state.
fun updateColumnWidths(
    higherRow: Int,
    lowerRow: Int,
    column1: Int,
    column2: Int,
    column3: Int,
    rowsHeight: MutableState<Map<Int, MutableMap<Int, Dp?>>>,
    row1Column1Height: MutableState<Dp?>,
    row1Column2Height: MutableState<Dp?>,
    row1Column3Height: MutableState<Dp?>,
    height: Float,
    row: Int,
    column: Int
) {
    // Stores this cell's height under rowsHeight[row][column], where row is the table column and
    // column is the band. A row key with no inner map skips the write, because of the safe call.
    rowsHeight.value[row]?.set(column, height.dp)

    // Returns until both cells of the band have a height, so the first cell to report changes no
    // state. currentHeight and oldWidth both hold heights, taken from higherRow and lowerRow
    // respectively.
    val currentHeight = rowsHeight.value[higherRow]?.get(column) ?: return
    val oldWidth = rowsHeight.value[lowerRow]?.get(column) ?: return

    // Keeps the larger of the two heights. Example: the left header reports 20dp and the right
    // header 36dp, so the band state becomes 36dp and both header cells get height(36.dp). On the
    // next layout the left cell reports 36dp, the maximum stays 36dp, and the state receives an
    // equal value, so no further recomposition follows.
    val newWidth = if (currentHeight > oldWidth) currentHeight else oldWidth

    // The band index is matched against column1, column2 and column3. A band that matches none of
    // them updates no state.
    when (column) {
        column1 -> {
            row1Column1Height.value = newWidth
        }

        column2 -> {
            row1Column2Height.value = newWidth
        }

        column3 -> {
            row1Column3Height.value = newWidth
        }
    }
}
