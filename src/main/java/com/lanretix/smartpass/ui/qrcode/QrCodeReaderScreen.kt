/*
 * Draws the QR reader screen inside one full-size box. The box holds a column with the camera area
 * and a help bar, and then a header column that is drawn over it because it is declared later. The
 * scanner view comes from the caller and is only hosted here. The view model supplies a collected
 * state flow for the header message and an isLoading() check for the light icon. Every tap goes to
 * a nullable callback, and nothing here changes state.
 */
package com.lanretix.smartpass.ui.qrcode

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.QrCodeReaderViewModel
import com.lanretix.pass.launcher.activity.UiState
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * Callbacks default to empty lambdas and are called with ?.invoke, so passing null leaves a button
 * or link tappable but doing nothing. onLightClick receives the same barcode view that is on
 * screen.
 */
@Composable
fun QrCodeReaderScreen(
    viewModel: QrCodeReaderViewModel,
    onSelectClick: (() -> Unit)? = {},
    compoundBarcodeView: CompoundBarcodeView,
    onBackClick: (() -> Unit)? = {},
    onHelpClick: (() -> Unit)? = {},
    onLightClick: ((CompoundBarcodeView) -> Unit)? = {},
) {
    // State
    val state by viewModel.uiState.collectAsState()

    // Local
    val density = LocalDensity.current

    // Composable
    Box(modifier = Modifier.fillMaxSize()) {
        // The camera box has weight 1, so it gets whatever height the help bar leaves. The help
        // bar's padding comes before its height, so the bar is 90dp of content plus the bottom
        // system bar inset: with a 48dp inset it takes 138dp. Its background comes before the
        // padding, so the inset is coloured too.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // カメラビュー
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(
                        weight = 1f,
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The factory only returns the caller's view, so this composable neither creates
                // nor releases the scanner. An Android view can have only one parent, so the same
                // instance must not be hosted by a second composition at once.
                AndroidView(
                    factory = { compoundBarcodeView }
                )

                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Because fillMaxWidth comes first, the later size cannot narrow the width.
                    // The box is full width by 202dp tall, and the default Fit scaling draws the
                    // target centred inside it.
                    Image(
                        painter = painterResource(id = R.drawable.qr_target),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .size(size = 202.dp)
                    )
                }

                // Padding comes before fillMaxSize, so the bottom-end buttons sit 16dp from the
                // right edge and 72dp above the bottom of the camera area, not of the screen.
                Box(
                    modifier = Modifier
                        .padding(
                            end = 16.dp,
                            bottom = 72.dp
                        )
                        .fillMaxSize(),
                    contentAlignment = Alignment.BottomEnd
                ) {

                    // Stacks the select button above the light button, with 16dp between them.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.qr_button_select),
                            contentDescription = null,
                            modifier = Modifier
                                .size(size = 44.dp)
                                .clickable(
                                    onClick = {
                                        onSelectClick?.invoke()
                                    }
                                ),
                        )

                        // isLoading() is called directly during composition rather than through
                        // the collected state, so the on or off icon is picked again on each
                        // recomposition. The click only hands over the barcode view, and switching
                        // the light is left to the caller.
                        Image(
                            painter = if (viewModel.isLoading())
                                painterResource(id = R.drawable.qr_button_light_on)
                            else
                                painterResource(id = R.drawable.qr_button_light_off),
                            contentDescription = null,
                            modifier = Modifier
                                .size(size = 44.dp)
                                .clickable(
                                    onClick = {
                                        onLightClick?.invoke(compoundBarcodeView)
                                    }
                                ),
                        )
                    }
                }
            }

            // ヘルプ
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        SmartpassTheme.backgroundColors.primary
                    )
                    .padding(
                        bottom = WindowInsets.systemBars.asPaddingValues()
                            .calculateBottomPadding()
                    )
                    .height(90.dp),
                contentAlignment = Alignment.Center
            ) {
                // dp.toSp() divides by the user's font scale, so the text keeps a fixed on-screen
                // size. At a font scale of 1.5, 16dp becomes about 10.7sp and still renders 16dp
                // tall.
                SmartpassAnnotatedText(
                    text = buildAnnotatedString {
                        // The first string is shown as plain text and the second becomes the link,
                        // so the order of this list decides which part is clickable.
                        val htmlText =
                            listOf(
                                stringResource(R.string.qr_reader_to_help),
                                stringResource(R.string.qr_reader_help_link_part)
                            )
                        append(htmlText[0])

                        // Only text appended inside the withLink block gets this span, which is
                        // underlined in the theme link colour. A tap on it runs onHelpClick.
                        withLink(
                            LinkAnnotation.Clickable(
                                tag = "helpText",
                                styles = TextLinkStyles(
                                    style = SpanStyle(
                                        color = SmartpassTheme.color.text().link,
                                        textDecoration = TextDecoration.Underline
                                    )
                                ),
                                linkInteractionListener = {
                                    onHelpClick?.invoke()
                                }
                            )
                        ) {
                            append(htmlText[1])
                        }
                    },
                    color = SmartpassTheme.color.text().primary,
                    fontSize = with(density) { 16.dp.toSp() },
                    textAlign = TextAlign.Center,
                    lineHeight = with(density) { 24.dp.toSp() },
                    style = SmartpassTheme.typography.body
                )
            }
        }

        // ヘッダ・戻るボタン・メッセージ
        Column(
            modifier = Modifier
                .padding(
                    top = WindowInsets.systemBars.asPaddingValues()
                        .calculateTopPadding()
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // QRコード読み取りの戻るボタン
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Padding comes before size and clickable, so the 44dp arrow sits 16dp in from the
                // left and below the top inset. Only the arrow itself responds to taps, not its
                // margin.
                Image(
                    painter = painterResource(id = R.drawable.qr_leftarrow),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(16.dp)
                        .size(size = 44.dp)
                        .clickable(
                            onClick = {
                                onBackClick?.invoke()
                            }
                        )
                )
            }

            // QRコード読み取りメッセージ
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 19.dp
                    )
                    .background(
                        color = SmartpassTheme.color.background().primary,
                        shape = RoundedCornerShape(20)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Shows the completion message only while the state is UiState.Decoded, and the
                // scan instruction for every other state. Because the state is collected, a new
                // value redraws this text. The box behind it has its corners rounded to 20 percent
                // of its shorter side.
                SmartpassText(
                    text = if (state is UiState.Decoded) {
                        stringResource(id = R.string.qr_reader_complete)
                    } else {
                        stringResource(id = R.string.qr_reader_message)
                    },
                    modifier = Modifier
                        .padding(
                            vertical = 8.dp
                        ),
                    fontSize = with(density) { 14.dp.toSp() },
                    textAlign = TextAlign.Center,
                    lineHeight = with(density) { 22.dp.toSp() },
                    style = SmartpassTheme.typography.body,
                    color = SmartpassTheme.color.text().primary
                )
            }
        }
    }
}
