/*
 * Draws the my-page usage section in Compose: UsagePanels takes a Success UsageUiState and shows
 * each panel group as a heading above a PanelShelf in the group's colour. PanelLayout draws a
 * panel that is in use (icon, title, value), and NoUsePanelLayout draws one that is not (icon,
 * message, button). Both panel layouts measure themselves and report any height above the shelf's
 * maxHeight through onHeightChanged, then stretch their bottom area so every panel in a shelf can
 * match the tallest one. The file also has sample groups for both panel statuses, scrim overlays
 * for an error and for a missing Ponta Pass, and a speech-bubble text.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.abtesting.MyPageCardBubbleAbTestManager
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surface
import com.lanretix.smartpass.ui.shape.BubbleDirection
import com.lanretix.smartpass.ui.shape.createBubbleShape

/**
 * NoUsePanelLayout pads its content by this amount on every side, and bubbleWidth is derived from
 * it.
 */
val contentPadding = 8.dp

/**
 * 104dp less the padding on both sides: 104 - 8 * 2 = 88dp.
 */
val bubbleWidth = 104.dp - contentPadding * 2

// Sample panel groups whose panels are in use.
val sampleUsedPanelGroups: List<TabMyPageViewModel.PanelGroup> = run {
    val imageUrl = ImageUrl("", "")
    // Every panel in this list is Used, so each one carries a values list and no message or button
    // text.
    val status = TabMyPageViewModel.Panel.Status.Used
    // The DataBackup panel has two values because PanelLayout reads values[1] for that type,
    // giving "20" plus the unit "/50GB". Every other panel needs only one value.
    listOf(
        TabMyPageViewModel.PanelGroup(
            1,
            "おトク",
            MyPageUsageReport.ColorCode("#AD5D00", "#FFB77E"),
            listOf(
                TabMyPageViewModel.Panel(
                    1, 1, status, "お気に入りクーポン", null, null, null,
                    MyPageUsageReport.Panel.FunctionType.Coupon, imageUrl, listOf("1")
                ),
                TabMyPageViewModel.Panel(
                    1, 2, status, "Pontaパスブースト", "連続エントリー回数", null, null,
                    MyPageUsageReport.Panel.FunctionType.PontaPassBoost, imageUrl, listOf("2")
                )
            )
        ),
        TabMyPageViewModel.PanelGroup(
            2,
            "あんしん",
            MyPageUsageReport.ColorCode("#008045", "#0AC974"),
            listOf(
                TabMyPageViewModel.Panel(
                    2, 1, status, "データお預かり", null, null, null,
                    MyPageUsageReport.Panel.FunctionType.DataBackup, imageUrl, listOf("20", "/50GB")
                ),
                TabMyPageViewModel.Panel(
                    2, 2, status, "ウイルスブロック", null, null, null,
                    MyPageUsageReport.Panel.FunctionType.VirusBlock, imageUrl, listOf("利用中")
                ),
                TabMyPageViewModel.Panel(
                    2, 3, status, "修理代金サポート", null, null, null,
                    MyPageUsageReport.Panel.FunctionType.RepairSupport, imageUrl, listOf("エントリー済み")
                ),
                TabMyPageViewModel.Panel(
                    2, 4, status, "迷惑SMS・電話ブロック", null, null, null,
                    MyPageUsageReport.Panel.FunctionType.SpamMessageAndCallBlock, imageUrl, listOf("利用中")
                )
            )
        ),
        TabMyPageViewModel.PanelGroup(
            3,
            "エンタメ",
            MyPageUsageReport.ColorCode("#6A12B2", "#C89CFF"),
            listOf(
                TabMyPageViewModel.Panel(
                    3, 1, status, "再生した音楽", null, null, null,
                    MyPageUsageReport.Panel.FunctionType.Music, imageUrl, listOf("20")
                ),
                TabMyPageViewModel.Panel(
                    3, 2, status, "視聴した映像", null, null, null,
                    MyPageUsageReport.Panel.FunctionType.Video, imageUrl, listOf("10")
                )
            )
        )
    )
}

// Sample panel groups whose panels are not in use.
val sampleNoUsePanelGroups: List<TabMyPageViewModel.PanelGroup> = run {
    val imageUrl = ImageUrl("", "")
    // Every panel here is NoUse, so each one has a message and button text but no title and no
    // values list.
    val status = TabMyPageViewModel.Panel.Status.NoUse
    listOf(
        TabMyPageViewModel.PanelGroup(
            1,
            "おトク",
            MyPageUsageReport.ColorCode("#AD5D00", "#FFB77E"),
            listOf(
                TabMyPageViewModel.Panel(
                    1, 1, status, null, "お気に入りクーポンがありません", "クーポンを見る", "",
                    MyPageUsageReport.Panel.FunctionType.Coupon, imageUrl
                ),
                TabMyPageViewModel.Panel(
                    1, 2, status, null, "Pontaパスブーストにエントリーしていません", "エントリーする", "",
                    MyPageUsageReport.Panel.FunctionType.PontaPassBoost, imageUrl
                )
            )
        ),
        TabMyPageViewModel.PanelGroup(
            2,
            "あんしん",
            MyPageUsageReport.ColorCode("#008045", "#0AC974"),
            listOf(
                TabMyPageViewModel.Panel(
                    2, 1, status, null, "データお預かりを利用していません", "利用する", "",
                    MyPageUsageReport.Panel.FunctionType.DataBackup, imageUrl
                ),
                TabMyPageViewModel.Panel(
                    2, 2, status, null, "ウイルスブロックを利用していません", "利用する", "",
                    MyPageUsageReport.Panel.FunctionType.VirusBlock, imageUrl
                ),
                TabMyPageViewModel.Panel(
                    2, 3, status, null, "修理代金サポートにエントリーしていません", "エントリーする", "",
                    MyPageUsageReport.Panel.FunctionType.RepairSupport, imageUrl
                ),
                TabMyPageViewModel.Panel(
                    2, 4, status, null, "迷惑SMS・電話ブロックを利用していません", "利用する", "",
                    MyPageUsageReport.Panel.FunctionType.SpamMessageAndCallBlock, imageUrl
                )
            )
        ),
        TabMyPageViewModel.PanelGroup(
            3,
            "エンタメ",
            MyPageUsageReport.ColorCode("#6A12B2", "#C89CFF"),
            listOf(
                TabMyPageViewModel.Panel(
                    3, 1, status, null, "再生した音楽がありません", "音楽を聴く", "",
                    MyPageUsageReport.Panel.FunctionType.Music, imageUrl
                ),
                TabMyPageViewModel.Panel(
                    3, 2, status, null, "視聴した映像がありません", "映像を見る", "",
                    MyPageUsageReport.Panel.FunctionType.Video, imageUrl
                )
            )
        )
    )
}

/**
 * A shared Bubble built from the Ponta icon drawable.
 */
val pontaBubble = TabMyPageViewModel.Bubble(R.drawable.mypage_ponta_icon_01, "")

/**
 * Declared on BoxScope because matchParentSize is only available there. The overlay covers exactly
 * the panel box it is placed in.
 */
@Composable
fun BoxScope.MyPageOverlayError() {
    // The empty clickable still consumes taps on the overlay, so the panel underneath does not get
    // clicks while the error is shown.
    Box(
        modifier = Modifier
            .matchParentSize()
            .background(SmartpassTheme.color.overlay.scrim, RoundedCornerShape(8.dp))
            .clickable { }
    ) {
        SmartpassText(
            text = stringResource(id = R.string.my_page_overlay_error),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 8.dp),
            color = SmartpassTheme.color.text.inverse,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.label
        )
    }
}

/**
 * Has the same scrim, rounded corners and tap blocking as MyPageOverlayError, and adds a 16dp key
 * icon in the top-end corner.
 */
@Composable
fun BoxScope.MyPageOverlayNeedsPontaPass() {
    Box(
        modifier = Modifier
            .matchParentSize()
            .background(SmartpassTheme.color.overlay.scrim, RoundedCornerShape(8.dp))
            .clickable { }
    ) {
        SmartpassText(
            text = stringResource(id = R.string.my_page_overlay_needs_ponta_pass),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 8.dp),
            color = SmartpassTheme.color.text.inverse,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.label
        )
        Image(
            painter = painterResource(id = R.drawable.mypage_key),
            contentDescription = null,
            modifier = Modifier
                .padding(8.dp)
                .align(Alignment.TopEnd)
                .size(16.dp)
        )
    }
}

/**
 * The radius and arrow sizes come in as plain Ints and are turned into dp here. The arrow always
 * points down.
 */
@Composable
fun BubbleText(
    text: String,
    backgroundColor: Color,
    textColor: Color,
    cornerRadius: Int,
    arrowWidth: Int,
    arrowHeight: Int,
    modifier: Modifier
) {
    val textStyle = SmartpassTheme.typography.caption
    // The background is applied before the padding, so the bubble shape covers the padded area as
    // well as the text. Text longer than two lines is cut off with an ellipsis.
    SmartpassText(
        text = text,
        modifier = modifier
            .background(
                color = backgroundColor,
                shape = createBubbleShape(
                    cornerRadius.dp,
                    arrowWidth.dp,
                    arrowHeight.dp,
                    BubbleDirection.DOWN
                )
            )
            .padding(horizontal = 4.dp)
            .padding(top = 2.dp, bottom = 4.dp),
        color = textColor,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        style = textStyle
    )
}

/**
 * Both model and manager are only passed through to PanelShelf for each group, and either may be
 * null.
 */
@Composable
fun UsagePanels(
    modifier: Modifier = Modifier,
    model: TabMyPageViewModel? = null,
    usageUiState: TabMyPageViewModel.UsageUiState,
    manager: MyPageCardBubbleAbTestManager? = null
) {
    // Any state other than Success renders nothing at all, not even an empty column.
    if (usageUiState !is TabMyPageViewModel.UsageUiState.Success) return

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // Groups are 20dp apart, and a heading sits 12dp above its shelf.
        usageUiState.panelGroups.forEach { group ->
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                SmartpassText(
                    text = group.panelGroupTitle,
                    color = SmartpassTheme.contentColors.primary,
                    style = SmartpassTheme.typography.heading
                )
                PanelShelf(
                    model = model,
                    panels = group.panels,
                    colorCode = group.panelGroupColor,
                    manager = manager
                )
            }
        }
    }
}

/**
 * The caller owns maxHeight, the tallest panel height known for the shelf. This layout only
 * reports a larger measured height and uses maxHeight to align its button.
 */
@Composable
fun NoUsePanelLayout(
    painter: Painter,
    message: String?,
    buttonText: String?,
    buttonColor: Color,
    maxHeight: Dp,
    onHeightChanged: (Dp) -> Unit,
    onButtonClick: () -> Unit
) {
    val density = LocalDensity.current
    // Zero means the upper block has not been measured yet.
    var contentHeight by remember { mutableStateOf(0.dp) }
    // Because onSizeChanged follows padding, the reported size excludes the contentPadding around
    // the column.
    Column(
        modifier = Modifier
            .padding(contentPadding)
            .onSizeChanged { size ->
                val height = with(density) { size.height.toDp() }
                // Only a height larger than the current maximum is reported, so the shelf's
                // maximum can only grow. For example, with maxHeight 120dp a panel that measures
                // 130dp calls onHeightChanged(130dp), while one that measures 100dp stays silent.
                if (height > maxHeight) onHeightChanged(height)
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This records the height of the icon and message alone, which is what the stretched box
        // below has to fill up to maxHeight.
        Column(
            modifier = Modifier.onSizeChanged { size ->
                contentHeight = with(density) { size.height.toDp() }
            },
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )

            if (message != null) {
                SmartpassText(
                    text = message,
                    color = SmartpassTheme.contentColors.secondary,
                    textAlign = TextAlign.Center,
                    style = SmartpassTheme.typography.caption
                )
            }
        }
        // Stretch to the tallest panel of the shelf so the button sits at the bottom.
        Box(
            modifier = if (contentHeight > 0.dp) {
                // With maxHeight 120dp and contentHeight 80dp, the box is at least 40dp tall and
                // the button sits at its bottom. The whole column then measures 120dp, which is
                // not above maxHeight, so stretching does not trigger another report.
                Modifier.heightIn(min = maxHeight - contentHeight)
            } else {
                // Before the first measurement there is no minimum height, so the panel first lays
                // out at its natural size.
                Modifier
            },
            contentAlignment = Alignment.BottomCenter
        ) {
            // When buttonText is null the box is still laid out and can still stretch, but it
            // stays empty.
            if (buttonText != null) {
                // The button fills the panel width and is given the colour passed in by the
                // caller.
                surface(
                    onClick = onButtonClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    shape = RoundedCornerShape(4.dp),
                    color = buttonColor
                ) {
                    SmartpassText(text = buttonText)
                }
            }
        }
    }
}

/**
 * Hands everything to PanelShelfContent, called inside a BoxWithConstraints scope.
 */
@Composable
fun PanelShelf(
    model: TabMyPageViewModel?,
    panels: List<TabMyPageViewModel.Panel>,
    colorCode: MyPageUsageReport.ColorCode?,
    manager: MyPageCardBubbleAbTestManager?
) {
    BoxWithConstraints {
        PanelShelfContent(
            panels = panels,
            model = model,
            manager = manager,
            colorCode = colorCode
        )
    }
}

/**
 * Lays out the same way as NoUsePanelLayout: it measures the whole panel and its upper block, and
 * reports heights above maxHeight through onHeightChanged. Here the stretched bottom area holds
 * the value text instead of a button.
 */
@Composable
fun PanelLayout(
    painter: Painter,
    title: String?,
    subtitle: String?,
    values: List<String>,
    valueColor: Color,
    functionType: MyPageUsageReport.Panel.FunctionType,
    maxHeight: Dp,
    onHeightChanged: (Dp) -> Unit
) {
    val density = LocalDensity.current
    var contentHeight by remember { mutableStateOf(0.dp) }
    // VirusBlock, RepairSupport and SpamMessageAndCallBlock are treated as status types. Their
    // value is a word such as "利用中", shown in labelL with vertical padding, while every other type
    // shows headingM text.
    val isStatusType = when (functionType) {
        MyPageUsageReport.Panel.FunctionType.VirusBlock,
        MyPageUsageReport.Panel.FunctionType.RepairSupport,
        MyPageUsageReport.Panel.FunctionType.SpamMessageAndCallBlock -> true
        else -> false
    }
    // Padding comes before onSizeChanged, so the 8dp padding is not part of the height compared
    // with maxHeight.
    Column(
        modifier = Modifier
            .padding(8.dp)
            .onSizeChanged { size ->
                val height = with(density) { size.height.toDp() }
                if (height > maxHeight) onHeightChanged(height)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.onSizeChanged { size ->
                contentHeight = with(density) { size.height.toDp() }
            },
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier.size(32.dp),
                painter = painter,
                contentDescription = null
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null title or subtitle is simply left out, which makes the upper block shorter
                // and the stretched value area taller.
                title?.let {
                    SmartpassText(
                        text = it,
                        color = SmartpassTheme.contentColors.primary,
                        textAlign = TextAlign.Center,
                        style = SmartpassTheme.typography.label
                    )
                }
                subtitle?.let {
                    SmartpassText(
                        text = it,
                        color = SmartpassTheme.contentColors.secondary,
                        textAlign = TextAlign.Center,
                        style = SmartpassTheme.typography.caption
                    )
                }
            }
        }
        // Stretch to the tallest panel of the shelf so the value sits at the bottom.
        Box(
            contentAlignment = Alignment.BottomCenter,
            modifier = if (contentHeight > 0.dp) {
                // The minimum is maxHeight less the measured upper block, so the value lines up at
                // the bottom across the panels of a shelf.
                Modifier.heightIn(min = maxHeight - contentHeight)
            } else {
                Modifier
            }
        ) {
            val valueText = buildAnnotatedString {
                // This needs at least one value, so a panel with an empty values list cannot be
                // drawn here.
                append(values[0])
                // For DataBackup, values ["20", "/50GB"] render as "20" in the value style
                // followed by "/50GB" in labelS size and the secondary text colour. This type
                // needs at least two values.
                if (functionType == MyPageUsageReport.Panel.FunctionType.DataBackup) {
                    val unitStyle = SmartpassTheme.typography.labelS
                    // Only the size, weight and letter spacing are taken from labelS, so the span
                    // keeps the rest of the value's style.
                    withStyle(
                        SpanStyle(
                            color = SmartpassTheme.color.text.secondary,
                            fontSize = unitStyle.fontSize,
                            fontWeight = unitStyle.fontWeight,
                            letterSpacing = unitStyle.letterSpacing
                        )
                    ) {
                        append(values[1])
                    }
                }
            }
            // Picked by isStatusType, computed once above from functionType.
            val valueStyle = if (isStatusType) {
                SmartpassTheme.typography.labelL
            } else {
                SmartpassTheme.typography.headingM
            }
            // The whole value, unit span included, takes valueColor from the caller, except for
            // the unit span, which keeps the secondary colour set on it.
            SmartpassAnnotatedText(
                text = valueText,
                modifier = if (isStatusType) Modifier.padding(vertical = 4.dp) else Modifier,
                color = valueColor,
                textAlign = TextAlign.Center,
                style = valueStyle
            )
        }
    }
}
