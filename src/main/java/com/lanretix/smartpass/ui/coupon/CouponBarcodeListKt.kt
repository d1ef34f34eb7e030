/*
 * Renders a scrollable list of coupon barcode cards with an optional message at the top.
 * CouponBarcodeList measures the available width once to pick a normal or wide layout, then emits
 * the message followed by one CouponBarcodeItem per card, keyed by couponId. Each item stacks a
 * header (label, position badge and close icon), an info row (coupon image, title, discount text)
 * and the barcode block, which gets a covering overlay when the coupon is marked used. Tapping the
 * close icon reports the card's list position, not its id, through onItemClick. withIndices
 * rewrites ids to positions so that copied cards still get distinct list keys.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.BottomSheetScaffold
import com.lanretix.smartpass.ui.component.BottomSheetScaffoldValue
import com.lanretix.smartpass.ui.component.SmartpassAnnotatedText
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.SmartpassText


/**
 * コンテンツ最大幅（これ以上の幅ではワイド表示）
 */
private val MaxContentWidth = 768.dp

/** カード最大幅 */
private val MaxCardWidth = 532.dp

/** ワイド表示時のクーポン画像の width */
private val ImageWideWidth = 200.dp

/** ワイド表示時のクーポン画像の height */
private val ImageWideHeight = 150.dp

/** 通常表示時のクーポン画像の width */
private val ImageWidth = 100.dp

/** 通常表示時のクーポン画像の height */
private val ImageHeight = 75.dp

/** バーコード画像の height */
private val ThumbnailHeight = 56.dp

/** バーコード画像の width */
private val ThumbnailWidth = 228.dp

/**
 * Sample card for the preview; because its couponId is 0, the preview's three copies would share
 * one key, so they pass through withIndices before reaching the list.
 */
internal val previewCard = CouponBarcodeCard(
    couponId = 0,
    couponImageUrlForBarcode = "",
    couponTitleForBarcode = "HMV/HMV＆BOOKSで使える300円OFFクーポン(au PAY 限定)",
    couponBarcodeImagePath = "",
    couponDiscountType = WeeklyLawsonEntity.Item.CouponDiscountType.Discount("300"),
    couponBarcodeText = "6470-7379-7154-9391-1",
    lwBarcodeUsed = false,
)

/**
 * Draws the barcode image and the barcode number, and, when lwBarcodeUsed is true, stacks an
 * overlay with the used label on top of both inside the same Box.
 */
@Composable
private fun CouponBarcodeCardContent(
    card: CouponBarcodeCard,
) {
    // Kept as a local because the dp-to-sp conversions for the number's font size and line height
    // each need a Density receiver.
    val scaling = LocalDensity.current

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // background is applied before padding, so the 4 dp above and below are filled with the
        // surface color. The barcode image is loaded at Size.ORIGINAL and FillBounds stretches it
        // to exactly 228 × 56 dp whatever its aspect ratio.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = SmartpassTheme.surfaceColors.basicPrimary)
                .padding(vertical = 4.dp)
                .clip(shape = RoundedCornerShape(8.dp)),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // バーコード画像
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(data = card.couponBarcodeImagePath)
                        .size(Size.ORIGINAL)
                        .build(),
                ),
                contentDescription = null,
                modifier = Modifier.size(
                    width = ThumbnailWidth,
                    height = ThumbnailHeight,
                ),
                contentScale = ContentScale.FillBounds,
            )

            // バーコード番号（文字サイズはフォント倍率に左右されないよう dp から換算）
            SmartpassText(
                modifier = Modifier,
                text = card.couponBarcodeText,
                color = SmartpassTheme.color.content.basicSecondary,
                style = SmartpassTheme.typography.bodyM.merge(
                    fontSize = with(scaling) { 14.dp.toSp() },
                    lineHeight = with(scaling) { 20.dp.toSp() },
                ),
            )
        }

        // クーポン使用済みの表示
        if (card.lwBarcodeUsed) {
            // Read only inside the used branch, so the overlay color is looked up only for used
            // cards.
            val color = SmartpassTheme.color.overlay.basicPrimary

            // matchParentSize sizes this overlay to the outer Box after the Column has been
            // measured, so it covers the whole barcode block without making the Box any larger.
            Box(
                modifier = Modifier
                    .background(
                        color = color,
                        shape = RoundedCornerShape(8.dp),
                    )
                    .matchParentSize(),
                contentAlignment = Alignment.Center,
            ) {
                // Centered on the overlay, in the inverse content color so it reads against the
                // overlay background.
                SmartpassText(
                    modifier = Modifier,
                    text = stringResource(R.string.coupon_detail_overlay_coupon_used),
                    color = SmartpassTheme.color.content.basicInverse,
                    style = SmartpassTheme.typography.labelL,
                )
            }
        }
    }
}

/**
 * バーコード表示の枠つきCompose
 */
@Composable
private fun CouponBarcodeItem(
    card: CouponBarcodeCard,
    index: Int,
    isWide: Boolean,
    isSingle: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    SmartpassTheme(false) {
        // Padding comes before widthIn, so the 16 dp margins sit outside the 768 dp cap. On a 1000
        // dp wide screen the item takes 768 + 32 = 800 dp; on a 360 dp screen the card itself is
        // 360 − 32 = 328 dp. The shadow follows the same 8 dp rounded shape as the card
        // background.
        Box(
            modifier = modifier
                .padding(horizontal = 16.dp)
                .widthIn(max = MaxContentWidth)
                .shadow(elevation = 8.dp, shape = RoundedCornerShape(8.dp))
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // Draws the card's rounded white surface; the 8 dp bottom padding leaves room under
            // the barcode number.
            Column(
                modifier = Modifier
                    .background(
                        color = SmartpassTheme.surfaceColors.basicPrimary,
                        shape = RoundedCornerShape(8.dp),
                    )
                    .padding(bottom = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The item's onClick becomes the header's close action, so the close icon is the
                // only tap target on the card.
                CouponBarcodeHeader(
                    isSingle = isSingle,
                    onClose = onClick,
                    index = index,
                )

                // isWide is passed through unchanged; it only affects the coupon image size.
                CouponBarcodeInfo(card, isWide)
            }
        }
    }
}

/**
 * Lays out the coupon image beside its title and discount text, then the barcode block below, all
 * capped at 532 dp and centered within the wider card.
 */
@Composable
private fun CouponBarcodeInfo(card: CouponBarcodeCard, isWide: Boolean) {
    Column(
        modifier = Modifier
            .widthIn(max = MaxCardWidth)
            .padding(horizontal = 12.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // IntrinsicSize.Max makes the row as tall as its tallest child, so the text column's
            // fillMaxHeight can stretch to the image height (75 dp normally, 150 dp when wide)
            // even when the title is short.
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The image size switches on isWide: 200 × 150 dp when wide, 100 × 75 dp
                // otherwise. No contentScale is given here, unlike the barcode, which is forced to
                // FillBounds.
                Image(
                    painter = rememberAsyncImagePainter(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(data = card.couponImageUrlForBarcode)
                            .size(Size.ORIGINAL)
                            .build(),
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(
                        width = if (isWide) ImageWideWidth else ImageWidth,
                        height = if (isWide) ImageWideHeight else ImageHeight,
                    ),
                )

                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    SmartpassText(
                        modifier = Modifier.fillMaxWidth(),
                        text = card.couponTitleForBarcode,
                        color = SmartpassTheme.color.content.basicPrimary,
                        style = SmartpassTheme.typography.headingS,
                    )
                    // Builds the discount text from the coupon type. Only Discount shows an
                    // amount; the other types show a fixed string or nothing.
                    val text = buildAnnotatedString {
                        when (val type = card.couponDiscountType) {
                            is WeeklyLawsonEntity.Item.CouponDiscountType.Discount -> {
                                // The amount takes the large headingL weight, size and spacing,
                                // then the discount label follows in the smaller labelM metrics.
                                // For Discount("300") this gives a large "300" followed by a small
                                // label.
                                withStyle(
                                    style = SpanStyle(
                                        fontWeight = SmartpassTheme.typography.headingL.fontWeight,
                                        fontSize = SmartpassTheme.typography.headingL.fontSize,
                                        letterSpacing = SmartpassTheme.typography.headingL.letterSpacing,
                                    ),
                                ) {
                                    append(type.amount)
                                }
                                withStyle(
                                    style = SpanStyle(
                                        fontWeight = SmartpassTheme.typography.labelM.fontWeight,
                                        fontSize = SmartpassTheme.typography.labelM.fontSize,
                                        letterSpacing = SmartpassTheme.typography.labelM.letterSpacing,
                                    ),
                                ) {
                                    append(
                                        stringResource(R.string.coupon_detail_barcode_label_discount),
                                    )
                                }
                            }

                            is WeeklyLawsonEntity.Item.CouponDiscountType.Free -> {
                                // Free shows only its label string, with no amount.
                                append(stringResource(R.string.coupon_detail_barcode_label_free))
                            }

                            is WeeklyLawsonEntity.Item.CouponDiscountType.Half -> {
                                // Half reuses the Discount label string but has no amount before
                                // it.
                                append(stringResource(R.string.coupon_detail_barcode_label_discount))
                            }

                            is WeeklyLawsonEntity.Item.CouponDiscountType.Lottery -> {
                                // 何も表示しない
                                append("")
                            }

                            is WeeklyLawsonEntity.Item.CouponDiscountType.Other -> {
                                // 何も表示しない
                                append("")
                            }
                        }
                    }
                    // Right-aligned under the title. headingL is the base style; the spans above
                    // override weight, size and spacing only for their own ranges.
                    SmartpassAnnotatedText(
                        modifier = Modifier.fillMaxWidth(),
                        text = text,
                        color = SmartpassTheme.color.content.basicPrimary,
                        textAlign = TextAlign.End,
                        style = SmartpassTheme.typography.headingL,
                    )
                }
            }

            // The barcode block is placed below the image row, inside the same 532 dp column.
            CouponBarcodeCardContent(card)
        }
    }
}

/**
 * The accent label is always shown. With several cards, a 1-based position badge and a close icon
 * follow it. With a single card, a spacer takes the remaining width instead, so there is no close
 * icon and onClose is never called.
 */
@Composable
private fun CouponBarcodeHeader(isSingle: Boolean, onClose: () -> Unit, index: Int) {
    Row(
        modifier = Modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Only the top-start (8 dp) and bottom-end (16 dp) corners are rounded, so the label sits
        // flush in the card's top-left corner. The padding is applied as 1 dp vertically, then 10
        // dp at the start and 11 dp at the end.
        SmartpassText(
            // 上部左のラベル
            modifier = Modifier
                .background(
                    color = SmartpassTheme.color.surface.accentPrimary,
                    shape = RoundedCornerShape(
                        topStart = 8.dp,
                        bottomEnd = 16.dp,
                    ),
                )
                .padding(
                    vertical = 1.dp,
                )
                .padding(
                    start = 10.dp,
                    end = 11.dp,
                ),
            text = stringResource(R.string.coupon_detail_barcode_top_text),
            color = SmartpassTheme.color.content.basicInverse,
            style = SmartpassTheme.typography.labelM,
        )

        if (isSingle) {
            // weight(1f) takes the rest of the row, keeping the label at the start just as in the
            // multi-card layout.
            Spacer(Modifier.weight(1f))
        } else {
            // 上部の番号表示
            Box(
                modifier = Modifier.fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                // index is zero-based, so the first card (index 0) is shown as 1 and the third as
                // 3.
                SmartpassText(
                    modifier = Modifier
                        .background(
                            color = SmartpassTheme.color.surface.accentSecondary,
                            shape = CircleShape,
                        )
                        .padding(
                            horizontal = 4.dp,
                            vertical = 2.dp,
                        ),
                    text = stringResource(R.string.coupon_detail_barcode_index_text, index + 1),
                    color = SmartpassTheme.color.content.accentPrimary,
                    style = SmartpassTheme.typography.labelXS,
                )
            }

            // weight(1f) gives this box all the width left after the label and badge, and
            // CenterEnd pushes the close icon to the right edge, inset 2 dp from the top and end.
            // The icon is clipped to a circle before clickableWithSound, so its touch feedback is
            // drawn in that circle.
            Box(
                modifier = Modifier
                    .weight(weight = 1f)
                    .padding(
                        top = 2.dp,
                        end = 2.dp,
                    ),
                contentAlignment = Alignment.CenterEnd,
            ) {
                // ×ボタン
                Icon(
                    painter = painterResource(id = R.drawable.icon_close_android),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(shape = CircleShape)
                        .clickableWithSound(
                            onClick = onClose,
                        ),
                    tint = SmartpassTheme.color.content.basicPrimary,
                )
            }
        }
    }
}

/**
 * 通常のバーコードリスト表示
 */
@Composable
fun CouponBarcodeList(
    couponBarcodeList: List<CouponBarcodeCard>,
    lwBarcodeUsedMessage: LwBarcodeUsedMessage,
    innerPadding: PaddingValues,
    onItemClick: (Int) -> Unit = {},
) {
    // Exactly one card hides the position badge and the close icon. An empty list still shows the
    // message, and isSingle is false.
    val isSingle = couponBarcodeList.size == 1
    // BoxWithConstraints exposes maxWidth to its content. Of the two backgrounds, the
    // accentSecondary one is drawn over the primary background.
    BoxWithConstraints(
        modifier = Modifier
            .background(SmartpassTheme.backgroundColors.primary)
            .background(SmartpassTheme.color.surface.accentSecondary)
            .fillMaxSize(),
    ) {
        // Wide layout starts at 768 dp. An 800 dp window uses the 200 × 150 images; a 411 dp
        // window uses 100 × 75.
        val isWide = maxWidth >= MaxContentWidth

        // The bottom content padding comes from the scaffold's innerPadding, so the last card can
        // scroll clear of whatever the scaffold reserves at the bottom. An extra 16 dp outer
        // bottom padding shrinks the list viewport itself.
        LazyColumn(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .fillMaxSize(),
            contentPadding = PaddingValues(
                top = 16.dp,
                bottom = innerPadding.calculateBottomPadding(),
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The message is the first lazy item, so it scrolls away with the cards. It emits
            // nothing when the message is Empty.
            item {
                // メッセージ表示
                LwBarcodeUsedMessageText(
                    message = lwBarcodeUsedMessage,
                )
            }

            // Lazy list keys must be unique, so couponId must differ across cards. The same key
            // also lets animateItem slide cards into new positions over 500 ms when the list
            // changes. The first card gets 4 dp of top spacing and the rest 12 dp. onItemClick
            // receives the current position, not couponId.
            itemsIndexed(
                items = couponBarcodeList,
                key = { _, card -> card.couponId },
            ) { index, card ->
                CouponBarcodeItem(
                    card = card,
                    index = index,
                    isWide = isWide,
                    isSingle = isSingle,
                    onClick = { onItemClick(index) },
                    modifier = Modifier
                        .padding(
                            top = if (index == 0) 4.dp else 12.dp,
                        )
                        .animateItem(
                            placementSpec = tween(
                                durationMillis = 500,
                                easing = FastOutSlowInEasing,
                            ),
                        ),
                )
            }
        }
    }
}

/**
 * Turns the message into text: Empty emits nothing, DefaultText uses the string resource, and
 * CustomText shows its own string. The text is capped at 768 dp to line up with the cards.
 */
@Composable
private fun LwBarcodeUsedMessageText(message: LwBarcodeUsedMessage) {
    val text = when (message) {
        LwBarcodeUsedMessage.Empty -> null
        LwBarcodeUsedMessage.DefaultText -> stringResource(R.string.coupon_detail_barcode_lw_used_default_text)
        is LwBarcodeUsedMessage.CustomText -> message.message
    }
    // Returns before emitting any composable, so Empty takes no space in the list.
    text ?: return

    val textStyle = SmartpassTheme.typography.bodyS

    SmartpassText(
        text = text,
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .widthIn(max = MaxContentWidth)
            .fillMaxWidth(),
        color = SmartpassTheme.color.content.basicPrimary,
        style = textStyle,
    )
}

/**
 * Preview of three copies of the sample card inside a scaffold whose sheet is Hidden, with the
 * default message shown above the cards.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun CouponDetailPreview() {
    SmartpassTheme(false) {
        BottomSheetScaffold(
            sheetValue = BottomSheetScaffoldValue.Hidden,
        ) { innerPadding ->
            CouponBarcodeList(
                couponBarcodeList = List(3) { previewCard }.withIndices(),
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.DefaultText,
                innerPadding = innerPadding,
            )
        }
    }
}

/**
 * 各カードの ID をリスト内の位置に置き換えたリストを返す
 */
internal fun List<CouponBarcodeCard>.withIndices(): List<CouponBarcodeCard> {
    // mapIndexed passes each position as a Long id; copy changes only couponId. Three copies of
    // previewCard come out with ids 0, 1 and 2, in the same order.
    return mapIndexed { index, value ->
        val id = index.toLong()
        value.copy(
            couponId = id,
        )
    }
}
