/*
 * Builds the my-page panel shelf as a FlowRow grid whose column count comes from the available
 * width. PanelShelfContent works out the columns and the trailing spacer count, keeps one size
 * state that is reset on rotation, and hands all of it to PanelShelfItems, which is invoked inside
 * the FlowRow scope. Used panels show PanelLayout and are clickable as a whole. Other statuses
 * show NoUsePanelLayout with a button, plus an error or exclusion overlay. NoUse panels may get an
 * A/B-test bubble, and qualifying panels log an impression each time their box composes.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import androidx.compose.foundation.background
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.abtesting.AbTestEventHandler
import com.lanretix.smartpass.abtesting.MyPageCardBubbleAbTestManager
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.clickableWithSound

/**
 * マイページ棚の中身: one box per panel (used, or not used with an overlay for errors and
 * excluded panels, and the A/B test's bubble), then the empty slots that fill the last row.
 */
internal class PanelShelfItems(
    private val panels: List<TabMyPageViewModel.Panel>,
    private val spacerCount: Int,
    private val viewModel: TabMyPageViewModel?,
    private val abTestManager: MyPageCardBubbleAbTestManager?,
    private val colorCode: MyPageUsageReport.ColorCode?,
    private val widthState: MutableState<Dp>,
) {

    /**
     * Must run in a FlowRowScope because weight comes from that scope. Panels are emitted in list
     * order, then spacerCount spacers pad the last row.
     */
    @Composable
    fun FlowRowScope.invoke() {

        // パネル棚

        panels.forEach { panel ->

            val status = panel.status
            // The panel and its group are the key for bubble config lookup and impression logging.
            val panelId = panel.panelId
            val panelGroupId = panel.panelGroupId

            // パネル
            Box(
                modifier = (if (status == TabMyPageViewModel.Panel.Status.Used) {
                    // Only Used panels get a click here; other panels take clicks through
                    // NoUsePanelLayout's button. Weight 1 applies either way, so panels and
                    // spacers share each row equally.
                    Modifier.clickableWithSound(onClick = PanelClickLambda(viewModel, panel, 0))
                } else {
                    Modifier
                }).weight(1f)
                    .background(SmartpassTheme.surfaceColors.basicPrimary, RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.TopCenter,
            ) {

                // 枠
                Box(
                    modifier = Modifier
                        .border(2.dp, SmartpassTheme.color.border.primary, RoundedCornerShape(8.dp))
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter,
                ) {

                    // Only Used takes the value layout; NoUse, Excluded, Error and any other
                    // status fall to the else branch.
                    when (status) {

                        // 利用中
                        TabMyPageViewModel.Panel.Status.Used -> {

                            // The report's color code is chosen by dark theme and parsed. A
                            // missing or unparsable code gives null, so the accent color is used.
                            val maxTextShelfColor = colorCode?.let { code ->
                                runCatching {
                                    Color(android.graphics.Color.parseColor(code.select(isSystemInDarkTheme())))
                                }.getOrNull()
                            }
                            // Every panel shares widthState: each one reads it as maxHeight and
                            // writes back through onHeightChanged, so one panel's report changes
                            // the value all panels receive.
                            PanelLayout(
                                painter = if (LocalInspectionMode.current) {
                                    // Inspection mode (previews) uses a bundled drawable instead
                                    // of loading the icon URL.
                                    painterResource(R.drawable.icon)
                                } else {
                                    rememberAsyncImagePainter(panel.iconUrl.selectUrl(isSystemInDarkTheme()))
                                },
                                title = panel.text,
                                subtitle = panel.subText,
                                values = panel.displayValue,
                                valueColor = maxTextShelfColor ?: SmartpassTheme.contentColors.accent,
                                functionType = panel.functionType,
                                maxHeight = widthState.value,
                                onHeightChanged = remember { { w: Dp -> widthState.value = w } })
                        }

                        // 未利用／除外／エラー
                        else -> {

                            // This is the same color lookup as the Used branch, here tinting the
                            // button.
                            val maxTextShelfColor = colorCode?.let { code ->
                                runCatching {
                                    Color(android.graphics.Color.parseColor(code.select(isSystemInDarkTheme())))
                                }.getOrNull()
                            }
                            // The message falls back to subText when text is null. The button uses
                            // the same PanelClickLambda arguments as a Used panel's box click.
                            NoUsePanelLayout(
                                painter = if (LocalInspectionMode.current) {
                                    painterResource(R.drawable.icon)
                                } else {
                                    rememberAsyncImagePainter(panel.iconUrl.selectUrl(isSystemInDarkTheme()))
                                },
                                message = panel.text ?: panel.subText,
                                buttonText = panel.buttonTitle,
                                buttonColor = maxTextShelfColor ?: SmartpassTheme.contentColors.accent,
                                maxHeight = widthState.value,
                                onHeightChanged = remember { { w: Dp -> widthState.value = w } },
                                onButtonClick = PanelClickLambda(viewModel, panel, 0)
                            )

                            // The overlay is composed after the layout inside the border box, so
                            // it draws on top; NoUse panels get none.
                            when (status) {
                                TabMyPageViewModel.Panel.Status.Error -> MyPageOverlayError()
                                TabMyPageViewModel.Panel.Status.Excluded -> MyPageOverlayNeedsPontaPass()
                                else -> Unit
                            }
                        }
                    }
                }

                // 吹き出し.

                if (status == TabMyPageViewModel.Panel.Status.NoUse) {
                    // The bubble is shown only if a manager exists, shouldShowBubble is true, and
                    // findConfig returns a config; otherwise it stays null.
                    val bubble = if (abTestManager != null && abTestManager.shouldShowBubble(panelId, panelGroupId)) {
                        abTestManager.findConfig(panelId, panelGroupId)
                    } else {
                        null
                    }
                    // Each color takes the config's dark or light hex by system theme. The shape
                    // and offset values, read as dp, set the corner, pointer size and position.
                    if (bubble != null) {
                        // 吹き出し表示.
                        val backgroundColor = Color(
                            android.graphics.Color.parseColor(if (isSystemInDarkTheme()) bubble.backgroundColor.dark else bubble.backgroundColor.light)
                        )
                        val textColor = Color(
                            android.graphics.Color.parseColor(if (isSystemInDarkTheme()) bubble.fontColor.dark else bubble.fontColor.light)
                        )
                        val style = bubble.shape
                        val position = bubble.offset
                        // As a later child of the outer Box, the bubble draws over the bordered
                        // panel at top-center, shifted by the offset.
                        BubbleText(
                            text = bubble.text,
                            backgroundColor = backgroundColor,
                            textColor = textColor,
                            cornerRadius = style.corner,
                            arrowWidth = style.pointerBase,
                            arrowHeight = style.pointerLength,
                            modifier = Modifier.offset(position.x.dp, position.y.dp),
                        )
                    }
                }

                if (abTestManager != null) {
                    // This runs for every status, not just NoUse. It logs when the manager is
                    // synced, freeTrialExcluded is false or isFreeTrial() is true, and a config
                    // exists. enabled records whether the bubble is actually shown, so configured
                    // panels log either way.
                    if (abTestManager.isSynced &&
                        (abTestManager.freeTrialExcluded.not() ||
                                abTestManager.isFreeTrial()) &&
                        abTestManager.findConfig(panelId, panelGroupId) != null
                    ) {
                        // もしABテスト対象ならログ出力する.
                        val enabled = abTestManager.shouldShowBubble(panelId, panelGroupId)
                        // The panel id and group id go in as bubbleIndex and variantIndex, with
                        // kind fixed at 0.
                        abTestManager.firebaseEvent.abTest.onAbTestImpression(
                            AbTestEventHandler(
                                manager = abTestManager,
                                enabled = enabled,
                                bubbleIndex = panelId,
                                variantIndex = panelGroupId,
                                kind = 0,
                            )
                        )
                    }
                }
            }
        }

        // 枠数調整用の空

        repeat(spacerCount) {
            // Here this is the FlowRowScope receiver, whose weight gives each spacer the same
            // share of a row as a panel.
            Spacer(modifier = with(this) {
                Modifier.weight(1f)
            })
        }
    }
}

/**
 * Needs BoxWithConstraintsScope for maxWidth. Each call builds a fresh PanelShelfItems from its
 * arguments.
 */
@Composable
internal fun BoxWithConstraintsScope.PanelShelfContent(
    panels: List<TabMyPageViewModel.Panel>,
    model: TabMyPageViewModel?,
    manager: MyPageCardBubbleAbTestManager?,
    colorCode: MyPageUsageReport.ColorCode?,
) {
    val configuration = LocalConfiguration.current
    // One column per full 164dp of width, rounded down, at least one. For example, 360dp gives 2
    // columns and 500dp gives 3.
    val maxLine = (maxWidth / 164.dp).toInt().coerceAtLeast(1)
    // Number of empty slots needed to fill up the last row
    val modulo = panels.size % maxLine
    // For example, 5 panels in 2 columns give modulo 1 and one spacer, 4 panels give none, and 5
    // panels in 3 columns give one spacer.
    val horizontalSpaceFill = when {
        (modulo > 0) -> (maxLine - modulo)
        else -> 0
    }
    // The remembered state starts at bubbleWidth and survives recomposition, so sizes reported by
    // panels persist until the effect below resets them.
    val widthState = remember { mutableStateOf(bubbleWidth) }
    // Keyed on orientation, the effect runs on first composition and again on each rotation. There
    // is nothing to clean up, so onDispose is empty.
    DisposableEffect(configuration.orientation) {
        widthState.value = bubbleWidth
        onDispose {}
    }
    val items = PanelShelfItems(
        panels = panels,
        spacerCount = horizontalSpaceFill,
        viewModel = model,
        abTestManager = manager,
        colorCode = colorCode,
        widthState = widthState,
    )
    // maxItemsInEachRow caps each row at maxLine items, and with the spacers the weighted panels
    // split each row evenly, 8dp apart with 12dp between rows.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        maxItemsInEachRow = maxLine,
    ) {
        // with(items) supplies the PanelShelfItems receiver, and the FlowRow lambda supplies
        // FlowRowScope; the member extension invoke needs both.
        with(items) { invoke() }
    }
}
