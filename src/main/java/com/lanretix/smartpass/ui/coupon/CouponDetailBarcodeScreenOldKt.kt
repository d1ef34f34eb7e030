/*
 * Renders the barcode view of a coupon detail screen in Jetpack Compose, choosing from the view
 * model's UI state between a loading indicator, an error screen with a retry action, and a
 * scrollable page. On success the one barcode card goes into a list that measures its own width
 * with BoxWithConstraints and passes a wide or narrow flag down to size the coupon image. Below
 * the card come a point card, an optional warning and a close button. Each user action reaches the
 * view model through CouponDetailActionLambda with a numeric code. Images load asynchronously with
 * Coil at their original size.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.maxWidthScaffoldWithoutSetWidth
import com.lanretix.smartpass.ui.component.surface
import com.lanretix.smartpass.ui.home.ponta.CommonPontaCardUiState
import com.lanretix.smartpass.ui.home.ponta.PontaCard
import com.lanretix.smartpass.ui.home.ponta.PontaCardWarningMessage

/**
 * Expanded and collapsed sizes of the coupon image form a pair, and CouponBarcodeImage picks one
 * pair from the expand flag.
 */
private val ExpandedWidth = 200.dp
private val ExpandedHeight = 150.dp
private val CollapsedWidth = 120.dp
private val CollapsedHeight = 90.dp
/**
 * Fixed size of the barcode picture in CouponBarcodeHeader; it is stretched to fill this box.
 */
private val ImageWidth = 228.dp
private val ImageHeight = 56.dp
/**
 * Width bounds for the point card column. The minimum also drives how far PontaCardAndNote shrinks
 * its side padding on narrow windows.
 */
private val PontaCardMinWidth = 320.dp
private val PontaCardMaxWidth = 600.dp

/**
 * Entry point for the old barcode layout. It maps every UI state to exactly one screen. viewModel
 * may be null and is passed unchanged to each action wrapper.
 */
@Composable
internal fun CouponDetailBarcodeScreenOld(
    viewModel: TabCouponDetailViewModel?,
    uiState: TabCouponDetailViewModel.UiState,
    pontaCardUiState: CouponBarcodePontaCardUiState
) {
    // The scaffold supplies the content padding and the width threshold that separates narrow
    // layouts from wide ones.
    maxWidthScaffoldWithoutSetWidth { innerPadding, maxSmWidthPx ->
        when (uiState) {
            is TabCouponDetailViewModel.UiState.Initial,
            is TabCouponDetailViewModel.UiState.Loading -> {
                LoadingIndicator()
            }
            is TabCouponDetailViewModel.UiState.Error -> {
                // Code 23 is used here and again for a Success state with no card, so retry
                // behaves the same in both cases.
                ErrorScreen { CouponDetailActionLambda(viewModel, 23).invoke() }
            }
            is TabCouponDetailViewModel.UiState.Success -> {
                // Success does not guarantee a card: a null couponBarcodeCard falls through to the
                // error screen.
                val currentCard = uiState.couponBarcodeCard
                if (currentCard != null) {
                    // The list receives a one-element list. Every card in it would share the same
                    // used message and the same wide flag.
                    CouponBarcodeListOld(
                        onNoteClick = { CouponDetailActionLambda(viewModel, 2).invoke() },
                        onPontaCardClick = { CouponDetailActionLambda(viewModel, 3).invoke() },
                        onCloseClick = { CouponDetailActionLambda(viewModel, 4).invoke() },
                        cards = listOf(currentCard),
                        lwUsedMessage = uiState.lwBarcodeUsedMessage,
                        pontaCardState = pontaCardUiState,
                        wideThreshold = maxSmWidthPx,
                        innerPadding = innerPadding
                    )
                } else {
                    ErrorScreen { CouponDetailActionLambda(viewModel, 23).invoke() }
                }
            }
        }
    }
}

@Composable
private fun CouponBarcodeListOld(
    onNoteClick: () -> Unit,
    onPontaCardClick: () -> Unit,
    onCloseClick: () -> Unit,
    cards: List<CouponBarcodeCard>,
    lwUsedMessage: LwBarcodeUsedMessage,
    pontaCardState: CouponBarcodePontaCardUiState,
    wideThreshold: Dp,
    innerPadding: PaddingValues
) {
    // BoxWithConstraints measures the width actually available rather than the screen width. For
    // example, with a 600dp threshold a 700dp box counts as wide and a 400dp box as narrow.
    BoxWithConstraints {
        val isWide = maxWidth >= wideThreshold
        // The padding modifiers come after verticalScroll, so they pad the scrolled content. The
        // close button can therefore scroll clear of the scaffold's bottom inset plus another
        // 16dp.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .background(SmartpassTheme.backgroundColors.secondary)
                .verticalScroll(rememberScrollState())
                .padding(bottom = innerPadding.calculateBottomPadding())
                .padding(bottom = 16.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SmartpassTheme.color.background.level0)
                    .background(SmartpassTheme.color.surface.accentSecondary)
            ) {
                // The threshold is passed as the card's maximum width, so a card never grows
                // beyond the point at which the layout switches to wide.
                cards.forEach { card ->
                    CouponBarcodeItem(
                        card = card,
                        lwUsedMessage = lwUsedMessage,
                        maxWidth = wideThreshold,
                        expand = isWide
                    )
                }
            }
            PontaCardAndNote(
                onNoteClick = onNoteClick,
                onPontaCardClick = onPontaCardClick,
                state = pontaCardState
            )
            CouponBarcodeActionButton(onCloseClick)
        }
    }
}

@Composable
private fun CouponBarcodeItem(
    card: CouponBarcodeCard,
    lwUsedMessage: LwBarcodeUsedMessage,
    maxWidth: Dp,
    expand: Boolean
) {
    SmartpassTheme(false) {
        // Order matters: the outer 16dp padding is a margin, the width cap applies inside it, and
        // the shadow follows the capped rounded shape.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .padding(16.dp)
                .widthIn(max = maxWidth)
                .shadow(elevation = 8.dp, shape = RoundedCornerShape(8.dp))
                .fillMaxWidth()
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .background(
                        color = SmartpassTheme.backgroundColors.primary,
                        shape = RoundedCornerShape(8.dp)
                    )
            ) {
                // Only the top-left and bottom-right corners of the label are rounded. Its 8dp
                // top-left corner matches the card's own corner.
                SmartpassText(
                    text = stringResource(R.string.coupon_detail_barcode_top_text),
                    style = SmartpassTheme.typography.label,
                    color = SmartpassTheme.color.text.inverse,
                    modifier = Modifier
                        .background(
                            color = SmartpassTheme.color.surface.accentPrimary,
                            shape = RoundedCornerShape(topStart = 8.dp, bottomEnd = 16.dp)
                        )
                        .padding(vertical = 5.dp)
                        .padding(start = 10.dp, end = 11.dp)
                )
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                ) {
                    CouponBarcodeContent(
                        card = card,
                        expand = expand
                    )
                    // The 40dp minimum height keeps the message area the same size even when the
                    // message is empty.
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 40.dp)
                    ) {
                        // The when covers all three message kinds. CustomText shows the server
                        // text as is, DefaultText shows a fixed string resource, and Empty shows
                        // nothing.
                        val message = when (lwUsedMessage) {
                            is LwBarcodeUsedMessage.CustomText -> {
                                lwUsedMessage.message
                            }
                            is LwBarcodeUsedMessage.DefaultText -> {
                                stringResource(R.string.coupon_detail_barcode_lw_used_default_text_old)
                            }
                            is LwBarcodeUsedMessage.Empty -> {
                                ""
                            }
                        }
                        SmartpassText(
                            text = message,
                            style = SmartpassTheme.typography.bodyS,
                            color = SmartpassTheme.color.text.primary,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun CouponBarcodeContent(
    card: CouponBarcodeCard,
    expand: Boolean
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // The inner content is capped at 532dp wide and centred, so on wide cards the image and
        // title do not stretch across the whole width.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .widthIn(max = 532.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The image has a fixed size and the title fills the rest of the row, so a
                    // long title wraps instead of pushing the image aside.
                    CouponBarcodeImage(
                        card = card,
                        expand = expand
                    )
                    SmartpassText(
                        text = card.couponTitleForBarcode,
                        style = SmartpassTheme.typography.title,
                        color = SmartpassTheme.color.text.primary,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                CouponBarcodeHeader(card)
            }
        }
    }
}

@Composable
private fun CouponBarcodeImage(
    card: CouponBarcodeCard,
    expand: Boolean
) {
    // expand switches both dimensions together, giving 200 by 150dp when wide and 120 by 90dp when
    // narrow. Both keep a 4:3 ratio.
    val width = if (expand) ExpandedWidth else CollapsedWidth
    val height = if (expand) ExpandedHeight else CollapsedHeight
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .size(width = width, height = height)
            .clip(RoundedCornerShape(8.dp))
    ) {
        val context = LocalContext.current
        // Size.ORIGINAL asks Coil for the image at its source pixel size instead of downsampling
        // it to the 8dp-clipped box.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context)
                .data(card.couponImageUrlForBarcode)
                .size(Size.ORIGINAL)
                .build()
        )
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
private fun CouponBarcodeHeader(card: CouponBarcodeCard) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = SmartpassTheme.backgroundColors.primary,
            )
            .padding(top = 4.dp)
            .clip(RoundedCornerShape(8.dp))
    ) {
        val context = LocalContext.current
        // The barcode image is also loaded at original size, so the source bars are not resampled
        // before they are drawn.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context)
                .data(card.couponBarcodeImagePath)
                .size(Size.ORIGINAL)
                .build()
        )
        // FillBounds stretches the bitmap to exactly 228 by 56dp, ignoring its aspect ratio.
        Image(
            painter = painter,
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .size(
                    width = ImageWidth,
                    height = ImageHeight
                )
        )
        val density = LocalDensity.current
        // Converting dp to sp through density divides by the user's font scale. The barcode number
        // therefore renders at 14dp whatever the system text size.
        SmartpassText(
            text = card.couponBarcodeText,
            style = SmartpassTheme.typography.body.merge(
                fontSize = with(density) { 14.dp.toSp() },
                lineHeight = with(density) { 20.dp.toSp() }
            ),
            color = SmartpassTheme.color.text.secondary
        )
    }
}

@Composable
private fun PontaCardAndNote(
    onNoteClick: () -> Unit,
    onPontaCardClick: () -> Unit,
    state: CouponBarcodePontaCardUiState
) {
    val density = LocalDensity.current
    val windowInfo = LocalWindowInfo.current
    // Converted from pixels to dp once, and only again when the container size or density
    // changes.
    val dynamicContainerSize = remember(windowInfo.containerSize, density) {
        with(density) {
            windowInfo.containerSize.toSize().toDpSize()
        }
    }
    // For example, a 340dp window leaves (340 − 320) / 2 = 10dp, so the padding steps down from
    // 16dp to 10dp. A 300dp window gives −10dp, so the padding stops at 0dp. A 400dp window leaves
    // 40dp, so the padding stays at 16dp.
    var horizontalPadding = 16.dp
    val cardWidth = PontaCardMinWidth
    val availableSpace = (dynamicContainerSize.width - cardWidth) / 2
    // Shrink the side padding until the card fits in the window width
    while (availableSpace < horizontalPadding && horizontalPadding > 0.dp) {
        horizontalPadding -= 1.dp
    }
    val maxWidth = PontaCardMaxWidth

    // widthIn comes before padding, so the side padding is taken out of the 320 to 600dp bounds
    // rather than added to them.
    SmartpassTheme(false) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .widthIn(min = cardWidth, max = maxWidth)
                .padding(horizontal = horizontalPadding, vertical = 16.dp)
        ) {
            // While loading, the card is drawn with a default empty state, and the progress
            // indicator is centred on top of it in the same Box.
            Box(contentAlignment = Alignment.Center) {
                CouponBarcodePontaCard(
                    onClick = onPontaCardClick,
                    state = state
                )
                if (state is CouponBarcodePontaCardUiState.Loading) {
                    CircularProgressIndicator()
                }
            }
            // The warning appears only when the state is Loaded and has a non-null point value of
            // 2500 or more. Tapping it triggers the note action.
            if (state is CouponBarcodePontaCardUiState.Loaded) {
                state.point?.let { point ->
                    if (point.toLong() >= 2500L) {
                        Box(modifier = Modifier.clickable(onClick = onNoteClick)) {
                            PontaCardWarningMessage()
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CouponBarcodePontaCard(
    onClick: () -> Unit,
    state: CouponBarcodePontaCardUiState
) {
    // Only a Loaded state passes its fields through. Every other state gets a
    // CommonPontaCardUiState built from its defaults.
    PontaCard(
        modifier = Modifier
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(12.dp)
            ),
        isNightMode = SmartpassTheme.color.isDark,
        uiState = when (state) {
            is CouponBarcodePontaCardUiState.Loaded -> {
                CommonPontaCardUiState(
                    point = state.point,
                    cardNumber = state.cardNumber,
                    barcodeImagePath = state.barcodeImagePath,
                    barcodeMessage = state.barcodeMessage,
                    barcodeErrorCode = state.barcodeErrorCode,
                    canReload = state.canReload
                )
            }
            else -> {
                CommonPontaCardUiState()
            }
        },
        onReload = { onClick() }
    )
}

@Composable
private fun CouponBarcodeActionButton(onClick: () -> Unit) {
    // A 50 percent corner radius turns both ends into half circles at any height. This function
    // sets only the shape, the padding and the click.
    surface(
        shape = RoundedCornerShape(percent = 50),
        enabled = true,
        onClick = { onClick() },
        modifier = Modifier
            .padding(horizontal = 16.dp),
        content = ComposableSingletonsCouponDetailBarcodeScreenOldKt.contentLambda
    )
}

/**
 * Preview of a single card in its wide form, with the default used message and a 600dp width cap.
 */
@Preview(showBackground = true)
@Composable
private fun CouponDetailBarcodeOldPreview() {
    SmartpassTheme(false) {
        CouponBarcodeItem(
            card = PreviewCard,
            lwUsedMessage = LwBarcodeUsedMessage.DefaultText,
            maxWidth = 600.dp,
            expand = true
        )
    }
}

/**
 * The fields are passed by position, so their order must match the CouponBarcodeCard constructor.
 * The value is internal, so other files in this module can also use it.
 */
internal val PreviewCard = CouponBarcodeCard(
    0L,
    "",
    "HMV/HMV＆BOOKSで使える300円OFFクーポン(au PAY 限定)",
    "",
    WeeklyLawsonEntity.Item.CouponDiscountType.Discount("300"),
    "6470-7379-7154-9391-1",
    false
)
