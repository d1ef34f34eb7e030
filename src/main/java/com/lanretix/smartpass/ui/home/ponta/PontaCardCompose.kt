/*
 * Builds the Ponta card dialog content in Compose and drives its show, hide and dismiss cycle.
 * PontaCardContents collects the view model's uiState, asks once for the card to be shown,
 * animates the content in and out on isShow, dismisses the host only after a shown card hides, and
 * reacts to each ON_RESUME. PontaCardDialog lays out the bottom sheet and turns taps into view
 * model calls, tolerating a null view model. PontaCard draws only a CommonPontaCardUiState
 * produced by toCommonUiState, so it needs no view model, and PontaCardMessage keeps its text
 * style and visibility in state shared with its layout and draw callbacks.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.graphics.BitmapFactory
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.CloseButton
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.home.ponta.PontaCardAnalytics.ImpressionType
import java.text.NumberFormat
import java.util.Locale

/** The Ponta card's orange. */
private val PontaOrange = Color(0xFFF28920)

/** The same orange, dimmed for the night mode card. */
private val PontaOrangeNight = Color(0xFFE07000)

/**
 * The Ponta card dialog's content (PontaCardDialogFragment). It shows the card once composed, and
 * after CloseCard hides it, dismisses the dialog when the closing animation is over. Each resume
 * refreshes the au PAY state.
 */
@Composable
internal fun PontaCardContents(
    viewModel: PontaCardViewModel,
    dismissAction: () -> Unit,
) {
    // collectAsState without an initial value implies uiState is a StateFlow; each new state
    // recomposes this tree and is passed whole to PontaCardDialog.
    val uiState by viewModel.uiState.collectAsState()
    // Survives recomposition but not leaving composition; it keeps an initial false isShow from
    // dismissing the dialog before the card has ever appeared.
    var wasShown by remember { mutableStateOf(false) }

    // Keyed on Unit, so ShowCard is sent once each time this content enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.onEvent(PontaCardViewModel.UiEvent.ShowCard)
    }
    // Restarts on every change of isShow. Trace: false while wasShown is false does nothing, true
    // sets wasShown, and a later false calls delayThenDismiss.
    LaunchedEffect(uiState.isShow) {
        if (uiState.isShow) {
            wasShown = true
        } else if (wasShown) {
            delayThenDismiss(dismissAction)
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner removes the old observer and adds a fresh one.
    // An observer added while the lifecycle is already resumed receives ON_RESUME straight away,
    // so the resume action also runs on first display, not only on returning to the screen.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                PontaCardViewModelAction(viewModel, 0).invoke()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The content slides in from its full height below while fading in and leaves the same way;
    // AnimatedVisibility keeps the dialog composed until the exit finishes.
    AnimatedVisibility(
        visible = uiState.isShow,
        enter = slideInVertically { it } + fadeIn(),
        exit = slideOutVertically { it } + fadeOut(),
    ) {
        PontaCardDialog(viewModel = viewModel, uiState = uiState)
    }
}

/**
 * The card sheet: a close button, the Ponta card, the au PAY button when au PAY can be used, and
 * the identity check message when phone number authentication is needed. Without a view model
 * (previews) the buttons do nothing.
 */
@Composable
internal fun PontaCardDialog(
    modifier: Modifier = Modifier,
    viewModel: PontaCardViewModel? = null,
    uiState: PontaCardViewModel.PontaCardUiState,
) {
    val context = LocalContext.current
    // Filling the screen with BottomCenter alignment pins the sheet to the bottom edge, and
    // systemBarsPadding keeps it clear of the system bars.
    Box(
        modifier = modifier
            .fillMaxSize()
            .systemBarsPadding(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // widthIn before fillMaxWidth caps the sheet at 600dp: a 400dp-wide screen gets 400dp, a
        // 900dp one a centred 600dp sheet. Background comes before padding, so the insets sit
        // inside the rounded top corners.
        Column(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .background(
                    SmartpassTheme.color.background.level0,
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                )
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // Built even when viewModel is null, in which case the null is passed on to
                // PontaCardViewModelAction.
                CloseButton(onClick = { PontaCardViewModelAction(viewModel, 3).invoke() })
            }
            // The barcode tap first runs its PontaCardViewModelAction and then asks the view model
            // to toggle brightness, a step skipped without a view model.
            PontaCard(
                uiState = uiState.toCommonUiState(),
                isNightMode = SmartpassTheme.color.isDark,
                onBarcodeClick = {
                    PontaCardViewModelAction(viewModel, 1).invoke()
                    viewModel?.onEvent(PontaCardViewModel.UiEvent.ToggleBrightness)
                },
                onReload = { viewModel?.loadBarcode() },
            )
            if (uiState.isNeedPhoneAuth) {
                // Read at composition and captured by the click lambda; without a view model it is
                // null and the tap sends no analytics event.
                val screenName = viewModel?.screenName
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            onClick = {
                                PontaCardThrottledClick {
                                PontaCardOpenFaqAction(
                                    {
                                        if (screenName != null) {
                                            viewModel.pontaCardAnalytics.firebaseEvent.send(
                                                FirebaseAnalyticsCustomEvent.Tap,
                                            ) { PontaCardSemanticsAction(screenName, 0)(this) }
                                        }
                                    },
                                    context,
                                    0,
                                ).invoke()
                                }.invoke()
                            },
                        ),
                ) {
                    ComposableSingletons.PontaCardComposeKt.contentLambda()
                }
            }
            // Without canDisplayAuPay the column ends with the identity check box or the card.
            if (uiState.canDisplayAuPay) {
                Button(
                    text = stringResource(R.string.ponta_card_open_aupay),
                    onClick = { PontaCardViewModelAction(viewModel, 2).invoke() },
                    style = ButtonStyle.Filled,
                    size = ButtonSize.Large,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // Worked spacing: the 12dp arrangement gap, this 8dp spacer and the 8dp bottom padding
            // leave 28dp below the last element.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * The Ponta card: the point balance, then the barcode with the card number, or the message (with
 * its error code, and a reload button when reloading can help) when no barcode can be shown. Long
 * messages shrink until they fit and are drawn only then.
 */
@Composable
internal fun PontaCard(
    uiState: CommonPontaCardUiState,
    isNightMode: Boolean,
    modifier: Modifier = Modifier,
    onBarcodeClick: () -> Unit = {},
    onReload: () -> Unit = {},
) {
    // Night mode swaps in the darker orange for the card body only.
    val cardColor = if (isNightMode) PontaOrangeNight else PontaOrange
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(cardColor, RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            SmartpassText(
                text = "Ponta",
                color = Color.White,
                style = SmartpassTheme.typography.headingS,
                modifier = Modifier.weight(1f),
            )
            val point = uiState.point
            // A present point value is grouped with US separators before filling ponta_card_point,
            // so 12345 becomes "12,345"; a null value shows "----".
            SmartpassText(
                text = if (point != null) {
                    stringResource(
                        R.string.ponta_card_point,
                        NumberFormat.getNumberInstance(Locale.US).format(point),
                    )
                } else {
                    "----"
                },
                color = Color.White,
                style = SmartpassTheme.typography.labelL,
            )
        }
        // The barcode area stays white in both modes so that a reader can scan it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 120.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            val message = uiState.barcodeMessage
            val imagePath = uiState.barcodeImagePath
            // A message wins over the barcode: with barcodeMessage set, neither barcode nor card
            // number is drawn even if barcodeImagePath is set, and when both are null the white
            // area stays empty at its 120dp minimum.
            if (message != null) {
                PontaCardMessage(message)
                // The error code line and the reload button appear independently; canReload holds
                // only for network or barcode creation failures, as toCommonUiState maps it.
                uiState.barcodeErrorCode?.let { code ->
                    SmartpassText(
                        text = stringResource(R.string.ponta_card_error_code, code),
                        color = Color.DarkGray,
                        style = SmartpassTheme.typography.bodyS,
                    )
                }
                if (uiState.canReload) {
                    Button(
                        text = stringResource(R.string.ponta_card_reload),
                        onClick = onReload,
                        style = ButtonStyle.Outlined,
                        size = ButtonSize.Small,
                    )
                }
            } else if (imagePath != null) {
                // Decoded once per path and kept across recompositions; BitmapFactory.decodeFile
                // returns null for a missing or unreadable file, and then the image is skipped
                // while the card number still shows.
                val bitmap = remember(imagePath) { BitmapFactory.decodeFile(imagePath) }
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = stringResource(R.string.ponta_card_barcode),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(72.dp)
                            .clickable(onClick = onBarcodeClick),
                    )
                }
                // Groups of four: "1234567890123456" becomes "1234 5678 9012 3456", and a 15-digit
                // number ends with a group of three.
                uiState.cardNumber?.let { number ->
                    SmartpassText(
                        text = number.chunked(4).joinToString(" "),
                        color = Color.Black,
                        style = SmartpassTheme.typography.labelL,
                    )
                }
            }
        }
    }
}

/** A message that shrinks by 10% steps until it fits its two lines, and is drawn only then. */
@Composable
private fun PontaCardMessage(message: String) {
    val baseStyle = SmartpassTheme.typography.bodyM
    // Both states are keyed on message, so a new message starts again from bodyM and hidden; a
    // changed theme style is only picked up when the message changes.
    val textStyle = remember(message) { mutableStateOf(baseStyle) }
    val contentVisible = remember(message) { mutableStateOf(false) }
    // The layout callback and the draw modifier receive the same two state holders, which links
    // the text's layout results to whether it is drawn.
    SmartpassText(
        text = message,
        color = Color.Black,
        textAlign = TextAlign.Center,
        maxLines = 2,
        style = textStyle.value,
        onTextLayout = PontaCardTextOverflow1(textStyle, contentVisible),
        modifier = Modifier
            .fillMaxWidth()
            .drawWithContent(PontaCardContentDraw1(contentVisible)),
    )
}

/** The identity check message shown above the au PAY button; a tap opens the FAQ. */
@Composable
internal fun PontaCardWarningMessage() {
    // Has no click handling of its own; only its accent colour and 4dp vertical padding set it
    // apart from body text.
    SmartpassText(
        text = stringResource(R.string.ponta_card_warning_message),
        color = SmartpassTheme.color.content.accentPrimary,
        style = SmartpassTheme.typography.bodyS,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
    )
}

/** The card's part of the dialog state; reloading can help after a network or barcode failure. */
internal fun PontaCardViewModel.PontaCardUiState.toCommonUiState() = CommonPontaCardUiState(
    point = point,
    cardNumber = cardNumber,
    barcodeImagePath = barcodeImagePath,
    barcodeMessage = barcodeMessage,
    barcodeErrorCode = barcodeErrorCode,
    canReload = impressionType == ImpressionType.NETWORK_FAILED ||
        impressionType == ImpressionType.CREATE_BARCODE_FAILED,
)
