/*
 * Builds the content of a coupon barcode bottom sheet: a Ponta card centered at the top, a
 * pill-shaped button below it and bottom space that clears the system bars. CouponDetailContent is
 * the entry point. It passes the note and reload callbacks and the card state to BarcodeSheetBody,
 * which sizes a column to the window and shows the card through PontaCardSection. It passes the au
 * PAY callback to CloseButton. Only a Loaded state fills the card with data; any other state shows
 * a default CommonPontaCardUiState, and Loading also puts a spinner over it.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.BottomSheetScaffold
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.surface
import com.lanretix.smartpass.ui.home.ponta.CommonPontaCardUiState
import com.lanretix.smartpass.ui.home.ponta.PontaCard
import com.lanretix.smartpass.ui.home.ponta.PontaCardWarningMessage

// シート外観定数
val sheetPeekHeight = 80.dp
val maxSheetHeight = 768.dp

/** Pontaカードの最小幅・最大幅 */
private val PontaCardMinWidth = 320.dp
/**
 * These bounds feed widthIn in BarcodeSheetBody, so the card column never gets narrower than 320dp
 * or wider than 600dp, whatever the window width.
 */
private val PontaCardMaxWidth = 600.dp

@Composable
fun CouponDetailContent(
    onClickPontaNote: () -> Unit,
    onClickPontaReload: () -> Unit,
    onClickAuPay: () -> Unit,
    pontaCardUiState: CouponBarcodePontaCardUiState,
) {
    // The bottom inset of the system bars is read here so the closing Spacer can add it to its
    // fixed 48dp.
    val bottomNavigationPadding = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter,
    ) {
        BarcodeSheetBody(
            onClickPontaNote,
            onClickPontaReload,
            pontaCardUiState
        )
    }

    CloseButton(
        onClickAuPay
    )

    // システムバーの高さ分も含めて下側の余白を確保する
    Spacer(
        Modifier.height(48.dp + bottomNavigationPadding)
    )
}

@Composable
private fun PontaCardSection(
    onClickPontaReload: () -> Unit,
    state: CouponBarcodePontaCardUiState,
) {
    val bodyShape = RoundedCornerShape(12.dp)
    // The shadow uses the same 12dp rounded shape as the card body, so the shadow's outline
    // follows the card's corners.
    PontaCard(
        modifier = Modifier
            .shadow(
                elevation = 8.dp,
                shape = bodyShape,
            ),
        isNightMode = SmartpassTheme.color.isDark,
        uiState = when (state) {
            is CouponBarcodePontaCardUiState.Loaded -> CommonPontaCardUiState(
                point = state.point,
                cardNumber = state.cardNumber,
                barcodeImagePath = state.barcodeImagePath,
                barcodeMessage = state.barcodeMessage,
                barcodeErrorCode = state.barcodeErrorCode,
                canReload = state.canReload,
            )
            else -> CommonPontaCardUiState()
        },
        onReload = { onClickPontaReload() },
    )
}

@Composable
private fun BarcodeSheetBody(
    onClickPontaNote: () -> Unit,
    onClickPontaReload: () -> Unit,
    state: CouponBarcodePontaCardUiState,
) {
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current
    // containerSize is in pixels. It is converted to dp here and recomputed only when the
    // container size or density changes.
    val capturedViewport = remember(windowInfo.containerSize, density) {
        with(density) { windowInfo.containerSize.toSize().toDpSize() }
    }
    var horizontalPadding = 16.dp
    val minCardWidth = PontaCardMinWidth
    // This is the free space on each side when the card is at its minimum width. For example, a
    // 340dp window gives (340 - 320) / 2 = 10dp, so the loop below lowers the padding from 16dp to
    // 10dp. A 360dp window gives 20dp, and the padding stays at 16dp. A window narrower than 320dp
    // makes sideSpace negative, and the padding drops to 0dp.
    val sideSpace = (capturedViewport.width - minCardWidth) / 2
    // カード左右の余白が画面に収まるまで 1dp ずつ縮める。
    while (sideSpace < horizontalPadding && horizontalPadding > 0.dp) horizontalPadding -= 1.dp
    val maxCardWidth = PontaCardMaxWidth

    // PontaCardSection reads SmartpassTheme.color.isDark for isNightMode, so it sees the value
    // from this nested theme call rather than from any outer theme.
    SmartpassTheme(false) {
        Column(
            modifier = Modifier
                .widthIn(min = minCardWidth, max = maxCardWidth)
                .padding(horizontal = horizontalPadding, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The Box stacks its children, so the progress indicator is drawn centered over the
            // card instead of below it.
            Box(
                contentAlignment = Alignment.Center,
            ) {
                PontaCardSection(
                    onClickPontaReload = onClickPontaReload,
                    state = state,
                )

                // 読み込み中はカードの上にインジケーターを重ねて表示
                if (state is CouponBarcodePontaCardUiState.Loading) {
                    CircularProgressIndicator()
                }
            }

            // Ponta 値が2500P以上の際の警告
            if (state is CouponBarcodePontaCardUiState.Loaded) {
                // A null point shows no warning. The comparison is inclusive, so 2500 shows the
                // warning and 2499 does not. Tapping the warning calls onClickPontaNote.
                state.point?.let {
                    if (it >= 2500L) {
                        Box(modifier = Modifier.clickable(onClick = onClickPontaNote)) {
                            PontaCardWarningMessage()
                        }
                    }
                }
            }
        }
    }
}

/**
 * タップで [onClick] を呼ぶ au PAY ボタン。
 */
@Composable
private fun CloseButton(
    onClick: () -> Unit
) {
    // RoundedCornerShape(50) rounds each corner by 50 percent of the size, which gives a pill
    // shape. The button's content comes from footerButtonLambda.
    surface(
        onClick = { onClick() },
        modifier = Modifier.padding(horizontal = 16.dp),
        shape = RoundedCornerShape(50),
        content = ComposableSingletonsCouponBarcodeBottomSheetKt.footerButtonLambda
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun CouponDetailPreview() {
    SmartpassTheme {
        // The preview uses the Loading state, so it shows the default card with the spinner over
        // it and no point warning.
        BottomSheetScaffold(
            sheetContent = {
                CouponDetailContent(
                    onClickPontaNote = {},
                    onClickPontaReload = {},
                    onClickAuPay = {},
                    pontaCardUiState = CouponBarcodePontaCardUiState.Loading,
                )
            },
            content = {},
        )
    }
}
