package com.lanretix.smartpass.ui.mypage

import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.lanretix.android.lola.client.oidc.roundedBackground
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.ActivityCallback
import com.lanretix.smartpass.abtesting.AbTestEventHandler
import com.lanretix.smartpass.abtesting.MyPageCardBubbleAbTestManager
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.clickableWithSound
import lambdas.PanelActionLambda

/**
 * マイページ棚.
 */
internal class PanelShelfContent(
    private val panels: List<TabMyPageViewModel.Panel>,
    private val spacerCount: Int,
    private val viewModel: TabMyPageViewModel,
    private val abTestManager: MyPageCardBubbleAbTestManager?,
    private val colorCode: MyPageUsageReport.ColorCode?,
    private val widthState: MutableState<Dp>,
) : @Composable FlowRowScope.() -> Unit {

    /**
     * The FlowRowScope receiver is what allows weight on the panels and the trailing spacers.
     */
    @Composable
    override fun FlowRowScope.invoke() {

        // パネル棚

        panels.forEach { panel ->

            val status = panel.status
            // Both codes serve as the key for bubble config lookup and impression logging.
            val pontaPassCode = panel.pontaPassCode
            val smartPassCode = panel.smartPassCode

            // パネル
            Box(
                modifier = roundedBackground(
                    8.dp,
                    with(this) {
                        (if (status == TabMyPageViewModel.Panel.Status.Used) {
                            // Only Used panels get a click here; other panels take clicks through
                            // NoUsePanelLayout's onClick. Weight 1 applies either way, so panels
                            // and spacers share each row equally.
                            Modifier.clickableWithSound(PanelClickLambda(viewModel, panel, 0))
                        } else {
                            Modifier
                        }).weight(1f)
                    },
                    SmartpassTheme.surfaceColors.background
                ),
                contentAlignment = Alignment.TopCenter,
            ) {

                // 枠
                Box(
                    modifier = Modifier
                        .border(2.dp, SmartpassTheme.color.border().primary, RoundedCornerShape(8.dp))
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopCenter,
                ) {

                    when (status) {

                        // 利用中
                        TabMyPageViewModel.Panel.Status.Used -> {

                            // parseColor throws on an unparseable string; runCatching turns that
                            // into null, so the accent colour is used instead. A null colorCode
                            // also falls back.
                            val maxTextShelfColor = colorCode?.let { code ->
                                runCatching {
                                    Color(android.graphics.Color.parseColor(code.select(isSystemInDarkTheme())))
                                }.getOrNull()
                            }
                            PanelLayout(
                                painter = if (LocalInspectionMode.current) {
                                    painterResource(R.drawable.icon)
                                } else {
                                    rememberAsyncImagePainter(panel.imageUrl.selectUrl(isSystemInDarkTheme()))
                                },
                                title = panel.usageTitle,
                                description1 = panel.name,
                                description2 = panel.usageDetail,
                                descriptionColor = maxTextShelfColor ?: ActivityCallback.contentColors(SmartpassTheme).accent,
                                backgroundColor = panel.backgroundColor,
                                width = widthState.value,
                                onLaidOut = remember { { w: Dp -> widthState.value = w } })
                        }

                        // 未利用／除外／エラー
                        else -> {

                            // Same fallback as for Used panels, but here it falls back to the
                            // surface text colour.
                            val maxTextShelfColor = colorCode?.let { code ->
                                runCatching {
                                    Color(android.graphics.Color.parseColor(code.select(isSystemInDarkTheme())))
                                }.getOrNull()
                            }
                            NoUsePanelLayout(
                                painter = if (LocalInspectionMode.current) {
                                    painterResource(R.drawable.icon)
                                } else {
                                    rememberAsyncImagePainter(panel.imageUrl.selectUrl(isSystemInDarkTheme()))
                                },
                                title = panel.name,
                                description1 = panel.description,
                                titleColor = maxTextShelfColor ?: SmartpassTheme.surfaceColors.text,
                                width = widthState.value,
                                onLaidOut = remember { { w: Dp -> widthState.value = w } },
                                onClick = PanelActionLambda(viewModel, panel, 13, abTestManager)
                            )

                            // The overlay is drawn after the layout, so it sits on top. NoUse
                            // panels get no overlay.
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
                    // findConfig is only asked when shouldShowBubble is true, and it may still
                    // return null, which shows no bubble.
                    val bubble = if (abTestManager != null && abTestManager.shouldShowBubble(smartPassCode, pontaPassCode)) {
                        abTestManager.findConfig(smartPassCode, pontaPassCode)
                    } else {
                        null
                    }
                    if (bubble != null) {
                        // 吹き出し表示.
                        val backgroundColor = Color(
                            android.graphics.Color.parseColor(if (isSystemInDarkTheme()) bubble.backgroundColor.dark else bubble.backgroundColor.light)
                        )
                        // Each colour picks its dark or light variant to match the system theme.
                        val textColor = Color(
                            android.graphics.Color.parseColor(if (isSystemInDarkTheme()) bubble.textColor.dark else bubble.textColor.light)
                        )
                        val style = bubble.shape
                        val position = bubble.offset
                        // The offset comes from the config's x and y, read as dp.
                        BubbleText(
                            text = bubble.text,
                            backgroundColor = backgroundColor,
                            textColor = textColor,
                            corner = style.corner,
                            pointerBase = style.pointerBase,
                            pointerLength = style.pointerLength,
                            modifier = Modifier.offset(position.x.dp, position.y.dp),
                        )
                    }
                }

                // This check does not depend on panel status. Control panels are logged too, with
                // isTestPanel set to whether the bubble is shown.
                if (abTestManager != null) {
                    // Logging needs three things: a synced manager, a free-trial user unless
                    // free-trial users are excluded, and a config for this panel.
                    if (abTestManager.isSynced &&
                        (abTestManager.freeTrialExcluded.not() ||
                                abTestManager.isFreeTrial()) &&
                        abTestManager.findConfig(smartPassCode, pontaPassCode) != null
                    ) {
                        // もしABテスト対象ならログ出力する.
                        val enabled = abTestManager.shouldShowBubble(
                            smartPassCodeName = smartPassCode,
                            pontaPassCodeName = pontaPassCode
                        )
                        abTestManager.firebaseEvent.abTest.onAbTestImpression(
                            AbTestEventHandler(
                                abTestManager = abTestManager,
                                isTestPanel = enabled,
                                smartPassCodeName = smartPassCode,
                                pontaPassCodeName = pontaPassCode,
                                0,
                            )
                        )
                    }
                }
            }
        }

        // 枠数調整用の空

        repeat(spacerCount) {
            // For example, with 3 per row, 5 panels and spacerCount 1, the last row gets 2 panels
            // and 1 spacer. Each takes a third, so those panels match full-row width.
            Spacer(modifier = with(this) {
                Modifier.weight(1f)
            })
        }
    }
}
