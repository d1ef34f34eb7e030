/*
 * Draws the pickable-coupon detail screen with Jetpack Compose: a scrolling list of a header
 * image, a subtitle, coupons grouped by period, notes and an optional description, plus bottom
 * buttons while nothing is selected. PickableCouponDetailScreen reads everything from the given
 * UiState and hands slices of it to private composables. Apart from the list scroll state, it
 * keeps no state of its own. For each coupon, CouponPeriodGroupSection derives a
 * CouponDetailStatus from the group's period and the used-coupon ids, and CouponItem and
 * CouponUseButton pick the overlay, button style and enabled flag from that status. A coupon tap
 * travels back up to the screen, which, when a view model is present, logs an analytics tap and
 * queues a ShowCouponDetail event on the model.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.maxWidthScaffoldWithoutSetWidth
import kotlinx.coroutines.flow.update

/**
 * Solid fill painted under the header gradient, so it shows through wherever the gradient is not
 * opaque.
 */
private val headerBackgroundColor = Color(0xFF027FE5)

/**
 * Gradient stops for the header band, drawn by Brush.linearGradient over headerBackgroundColor.
 */
private val headerGradientColors = listOf(Color(0x00FFDF96), Color(0xFF00BBFF))

/**
 * Sample data used only by Preview below, never by the live screen.
 */
private val previewImageUrl = ImageUrl("", "")

private val previewDescription = PickableCouponDetailViewModel.UiState.Description(
    previewImageUrl,
    "えらべるLAWSONとは？",
    "",
)

/**
 * Preview groups, one for each of Expired, Active and ComingSoon, and together they use every
 * discount type except Other. One coupon has a null id, and two names are repeated five times to
 * exercise the two-line ellipsis in CouponItem.
 */
private val previewCouponPeriodGroups = PickableCouponDetailViewModel.UiState.CouponPeriodGroups.Loaded(
    listOf(
        PickableCouponDetailViewModel.UiState.CouponPeriodGroup(
            "11/4(火)〜11/10(月)",
            WeeklyLawson.CouponPeriod.Expired,
            listOf(
                PickableCouponDetailViewModel.UiState.Coupon(
                    "1",
                    "クーポン1",
                    "",
                    WeeklyLawsonEntity.Item.CouponDiscountType.Free,
                    null,
                )
            )
        ),
        PickableCouponDetailViewModel.UiState.CouponPeriodGroup(
            "11/11(火)〜11/17(月)",
            WeeklyLawson.CouponPeriod.Active,
            listOf(
                PickableCouponDetailViewModel.UiState.Coupon(
                    "2",
                    "クーポン2".repeat(5),
                    "",
                    WeeklyLawsonEntity.Item.CouponDiscountType.Half,
                    null,
                ),
                PickableCouponDetailViewModel.UiState.Coupon(
                    null,
                    "クーポン3",
                    "",
                    WeeklyLawsonEntity.Item.CouponDiscountType.Discount("100"),
                    "",
                )
            )
        ),
        PickableCouponDetailViewModel.UiState.CouponPeriodGroup(
            "11/18(火)〜11/24(月)",
            WeeklyLawson.CouponPeriod.ComingSoon,
            listOf(
                PickableCouponDetailViewModel.UiState.Coupon(
                    "4",
                    "クーポン4".repeat(5),
                    "",
                    WeeklyLawsonEntity.Item.CouponDiscountType.Lottery,
                    null,
                )
            )
        ),
    )
)

/**
 * Stateless apart from scroll position: every value shown comes from uiState. model is nullable so
 * the screen can render without a view model, as in Preview; with a null model, coupon taps do
 * nothing here.
 */
@Composable
fun PickableCouponDetailScreen(
    model: PickableCouponDetailViewModel? = null,
    uiState: PickableCouponDetailViewModel.UiState,
    onPurchaseButtonClick: () -> Unit = {},
) {
    // The content lambda receives the scaffold's inner padding and a maxWidth, which every section
    // below uses to cap its width on wide screens.
    maxWidthScaffoldWithoutSetWidth(
        containerColor = SmartpassTheme.color.backgroundColors.base,
        bottomBar = {
            if (uiState.isSelected != true) {
                // The confirm action is a PickableCouponClickAction built from the model (possibly
                // null) and the number 2. The select action is the caller's purchase callback.
                BottomButtons(
                    onConfirmClick = PickableCouponClickAction(model, 2),
                    onSelectClick = onPurchaseButtonClick
                )
            }
        },
        content = { innerPadding, maxWidth ->

            val listState = rememberLazyListState()
            val paddingValues = PaddingValues(
                start = innerPadding.calculateStartPadding(LocalLayoutDirection.current),
                end = innerPadding.calculateEndPadding(LocalLayoutDirection.current),
                bottom = 60.dp + innerPadding.calculateBottomPadding()
            )
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                state = listState,
                contentPadding = paddingValues,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Item order is fixed: header, subtitle, coupon groups, notes, description.
                item { CouponHeaderImage(imageUrl = uiState.headerImageUrl) }
                item {
                    CouponSubTitle(
                        modifier = Modifier
                            .widthIn(max = maxWidth)
                            .padding(top = 12.dp)
                            .padding(horizontal = 16.dp)
                    )
                }
                // Copied into a local val so the smart cast to Loaded below holds, since uiState's
                // property could not be smart-cast directly.
                val couponPeriodGroups = uiState.couponPeriodGroups
                // In any state other than Loaded, this list shows no group rows and no loading
                // indicator; the items before and after still render.
                if (couponPeriodGroups is PickableCouponDetailViewModel.UiState.CouponPeriodGroups.Loaded) {
                    // Keys are each group's position in the list, and all rows share one content
                    // type, so Compose can reuse any group row for any other.
                    itemsIndexed(
                        items = couponPeriodGroups.groups,
                        key = { index, _ -> index },
                        contentType = { _, _ -> "coupon_list" },
                    ) { _, group ->
                        CouponPeriodGroupSection(
                            isSelected = uiState.isSelected,
                            usedCoupon = uiState.usedCoupon,
                            group = group,
                            onCouponClick = { coupon ->
                                if (model != null) {
                                    // Sends a Tap analytics event whose parameters come from a
                                    // CouponDialogEventLambda built from 2, the model and the
                                    // tapped coupon. It is sent before the URL is resolved, so it
                                    // fires even when no detail URL can be found.
                                    model.firebaseAnalyticsEvent.send(
                                        FirebaseAnalyticsCustomEvent.Tap,
                                        CouponDialogEventLambda(2, model, coupon),
                                    )
                                }
                                if (model != null) {
                                    // The coupon's own URL wins; otherwise the detail page is built from its id.
                                    val couponUrl = coupon.url
                                    // Example: url "" and id "4" gives the fixed coupon path
                                    // ending in /4; url null and id null gives null, and no event
                                    // is queued.
                                    val detailUrl = if (!couponUrl.isNullOrEmpty()) {
                                        couponUrl
                                    } else {
                                        val id = coupon.id
                                        if (!id.isNullOrEmpty()) {
                                            "https://coupons.example/coupon/$id"
                                        } else {
                                            null
                                        }
                                    }
                                    if (detailUrl != null) {
                                        // update applies the lambda atomically and retries if the
                                        // flow changed concurrently, so the new event is appended
                                        // to the pending ones rather than replacing them. Emptying
                                        // the list is left to whoever consumes it.
                                        model.uiEventsFlowMutable.update {
                                            it + PickableCouponDetailViewModel.UiEvent.ShowCouponDetail(detailUrl)
                                        }
                                    }
                                }
                            },
                            modifier = Modifier
                                .widthIn(max = maxWidth)
                                .padding(top = 12.dp)
                                .padding(horizontal = 16.dp)
                        )
                    }
                }
                // Notes render whether or not the coupon groups have loaded.
                item {
                    CouponNotes(
                        modifier = Modifier
                            .widthIn(max = maxWidth)
                            .padding(top = 8.dp)
                            .padding(horizontal = 16.dp)
                    )
                }
                // This item is always added; when description is null it simply draws nothing.
                item {
                    uiState.description?.let { description ->
                        PickableCouponDescription(
                            Modifier
                                .widthIn(max = maxWidth)
                                .fillMaxWidth()
                                .padding(top = 56.dp)
                                .padding(horizontal = 16.dp),
                            description.title,
                            description.imageUrl,
                            description.text,
                        )
                    }
                }
            }
        }
    )
}

/**
 * Two full-width large buttons stacked 14dp apart: a filled confirm button on top and an outlined
 * select button below it.
 */
@Composable
private fun BottomButtons(
    onConfirmClick: () -> Unit,
    onSelectClick: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(
            start = 16.dp,
            end = 16.dp,
            top = 12.dp,
            bottom = 12.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Button(
            text = stringResource(R.string.pickable_coupon_detail_confirm_button),
            onClick = onConfirmClick,
            buttonStyle = ButtonStyle.Filled,
            buttonSize = ButtonSize.Large,
            modifier = Modifier.fillMaxWidth()
        )

        Button(
            text = stringResource(R.string.pickable_coupon_detail_to_select_button),
            onClick = onSelectClick,
            buttonStyle = ButtonStyle.Outlined,
            buttonSize = ButtonSize.Large,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Static section title whose text comes only from a string resource. The caller's modifier is
 * extended to fill the available width.
 */
@Composable
private fun CouponSubTitle(modifier: Modifier) {
    SmartpassText(
        text = stringResource(R.string.pickable_coupon_detail_sub_title),
        modifier = modifier.fillMaxWidth(),
        color = SmartpassTheme.color.contentColors.primary,
        style = SmartpassTheme.typography.title,
    )
}

/**
 * Renders one period heading followed by one CouponItem per coupon. isSelected is passed through
 * unchanged so that each item can decide whether to show its use button.
 */
@Composable
private fun CouponPeriodGroupSection(
    isSelected: Boolean?,
    usedCoupon: PickableCouponDetailViewModel.UiState.UsedCoupon,
    group: PickableCouponDetailViewModel.UiState.CouponPeriodGroup,
    onCouponClick: (PickableCouponDetailViewModel.UiState.Coupon) -> Unit,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        SmartpassText(
            text = group.periodText,
            color = SmartpassTheme.color.contentColors.primary,
            style = SmartpassTheme.typography.subtitle,
        )
        for (coupon in group.coupons) {
            // Combines the period of the group with whether the coupon was already used.
            val status = when (group.couponPeriod) {
                // A group with no period gives Unknown, which gets no overlay and a disabled
                // neutral "use" button.
                null -> CouponDetailStatus.Unknown
                WeeklyLawson.CouponPeriod.Expired -> CouponDetailStatus.Expired
                // Only Active groups look at usedCoupon. Example: with usedCoupon Loaded holding
                // ids ["2"], coupon "2" becomes ActiveUsed and gets the used overlay, while coupon
                // "5" in the same group becomes ActiveNotUsed and is the only kind whose button is
                // filled and enabled.
                WeeklyLawson.CouponPeriod.Active -> when (usedCoupon) {
                    is PickableCouponDetailViewModel.UiState.UsedCoupon.Loading -> CouponDetailStatus.ActiveLoading
                    is PickableCouponDetailViewModel.UiState.UsedCoupon.Loaded ->
                        if (usedCoupon.couponIds.contains(coupon.id)) {
                            CouponDetailStatus.ActiveUsed
                        } else {
                            CouponDetailStatus.ActiveNotUsed
                        }
                }
                WeeklyLawson.CouponPeriod.ComingSoon -> CouponDetailStatus.ComingSoon
            }
            // The lambda only forwards the coupon; the status is not passed to onCouponClick.
            CouponItem(
                isSelected = isSelected,
                coupon = coupon,
                status = status,
                onClick = { onCouponClick(it) },
            )
        }
    }
}

/**
 * Draws one coupon row inside a Box so that a scrim with a status label can be laid over the whole
 * row for Expired and ActiveUsed coupons.
 */
@Composable
private fun CouponItem(
    isSelected: Boolean?,
    coupon: PickableCouponDetailViewModel.UiState.Coupon,
    status: CouponDetailStatus,
    onClick: (PickableCouponDetailViewModel.UiState.Coupon) -> Unit,
) {
    Box {
        // height(IntrinsicSize.Max) sizes the row to its tallest child, which gives the text
        // column's fillMaxHeight a bounded height to fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .clip(RoundedCornerShape(4.dp))
                .background(SmartpassTheme.color.surface.secondary)
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The placeholder icon is used only in inspection mode, so Preview has something to
            // draw; at runtime there is no placeholder while loading.
            Image(
                painter = rememberAsyncImagePainter(
                    model = coupon.imageUrl,
                    placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.icon) else null,
                ),
                contentDescription = null,
                modifier = Modifier.size(80.dp, 60.dp),
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Draws nothing for the Other discount type, leaving only the name in the column.
                CouponDiscountLabel(type = coupon.discountType)
                // A null name is shown as an empty string. Long names are cut to two lines with an
                // ellipsis.
                SmartpassText(
                    text = coupon.name ?: "",
                    color = SmartpassTheme.color.textColors.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = SmartpassTheme.typography.body,
                )
            }
            // The use button is the only place in this file that calls onClick, so coupon taps are
            // possible only when isSelected is true.
            if (isSelected == true) {
                CouponUseButton(
                    status = status,
                    onClick = { onClick(coupon) },
                )
            }
        }
        // Only Expired and ActiveUsed get an overlay label; ActiveLoading, ActiveNotUsed,
        // ComingSoon and Unknown do not.
        val statusTextResId = when (status) {
            CouponDetailStatus.Expired -> R.string.pickable_coupon_detail_coupon_expired
            CouponDetailStatus.ActiveUsed -> R.string.pickable_coupon_detail_coupon_used
            else -> null
        }
        if (statusTextResId != null) {
            // matchParentSize covers the Row exactly without taking part in the Box's measurement,
            // and the same 4dp clip keeps the scrim's corners aligned with the row's corners.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(SmartpassTheme.color.overlay.scrim)
                    .matchParentSize(),
                contentAlignment = Alignment.Center,
            ) {
                SmartpassText(
                    text = stringResource(statusTextResId),
                    color = SmartpassTheme.color.textColors.inverse,
                    style = SmartpassTheme.typography.labelL,
                )
            }
        }
    }
}

/**
 * Maps each discount type to a border/text colour and a label string, then draws them as an
 * outlined tag.
 */
@Composable
private fun CouponDiscountLabel(type: WeeklyLawsonEntity.Item.CouponDiscountType) {
    // The Other branch returns from the composable before anything is emitted, so unknown discount
    // types get no tag at all rather than a default one.
    val (color, labelResId) = when (type) {
        is WeeklyLawsonEntity.Item.CouponDiscountType.Free ->
            SmartpassTheme.color.extend.redPrimary to R.string.pickable_coupon_detail_coupon_label_free
        is WeeklyLawsonEntity.Item.CouponDiscountType.Half ->
            SmartpassTheme.color.extend.orangePrimary to R.string.pickable_coupon_detail_coupon_label_half
        is WeeklyLawsonEntity.Item.CouponDiscountType.Discount ->
            SmartpassTheme.color.extend.bluePrimary to R.string.pickable_coupon_detail_coupon_label_discount
        is WeeklyLawsonEntity.Item.CouponDiscountType.Lottery ->
            SmartpassTheme.color.extend.greenPrimary to R.string.pickable_coupon_detail_coupon_label_lottery
        is WeeklyLawsonEntity.Item.CouponDiscountType.Other -> return
    }
    // The background is drawn first and the border over it, both with the same 4dp rounded shape.
    Box(
        modifier = Modifier
            .background(SmartpassTheme.color.surface.primary, RoundedCornerShape(4.dp))
            .border(1.dp, color, RoundedCornerShape(4.dp)),
    ) {
        SmartpassText(
            text = stringResource(labelResId),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = color,
            style = SmartpassTheme.typography.labelS,
        )
    }
}

/**
 * The button's label, style and enabled flag are all derived from status. The tap callback carries
 * no data, because CouponItem binds the coupon.
 */
@Composable
private fun CouponUseButton(
    status: CouponDetailStatus,
    onClick: () -> Unit,
) {
    // width(IntrinsicSize.Max) makes the Box as wide as the button's natural width, so
    // fillMaxWidth on the button and the centred spinner share that width.
    Box(
        modifier = Modifier.width(IntrinsicSize.Max),
        contentAlignment = Alignment.Center,
    ) {
        // ComingSoon gets its own label; every other status, including Expired and ActiveUsed
        // under their overlay, reads as the use label.
        val text = if (status == CouponDetailStatus.ComingSoon) {
            stringResource(R.string.pickable_coupon_detail_coupon_coming_soon_button)
        } else {
            stringResource(R.string.pickable_coupon_detail_coupon_use_button)
        }
        // Only ActiveNotUsed gets the filled style with enabled set to true; every other status
        // passes enabled false with the neutral style.
        Button(
            text = text,
            onClick = { onClick() },
            buttonStyle = if (status == CouponDetailStatus.ActiveNotUsed) ButtonStyle.Filled else ButtonStyle.Neutral,
            buttonSize = ButtonSize.Small,
            modifier = Modifier
                .fillMaxWidth()
                .alpha(if (status != CouponDetailStatus.ActiveLoading) 1f else 0f),
            enabled = status == CouponDetailStatus.ActiveNotUsed,
        )
        // The button stays in place but is hidden while the used state is loading.
        if (status == CouponDetailStatus.ActiveLoading) {
            // Drawn after the button, so it sits centred on top of the invisible button.
            CircularProgressIndicator()
        }
    }
}

/**
 * Two fixed notes from string resources, stacked 4dp apart; the first uses the caution status
 * colour and the second the primary text colour.
 */
@Composable
private fun CouponNotes(modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        SmartpassText(
            text = stringResource(R.string.pickable_coupon_note1),
            color = SmartpassTheme.color.content.statusCaution,
            textAlign = TextAlign.Start,
            style = SmartpassTheme.typography.note,
        )
        SmartpassText(
            text = stringResource(R.string.pickable_coupon_note2),
            color = SmartpassTheme.color.textColors.primary,
            textAlign = TextAlign.Start,
            style = SmartpassTheme.typography.note,
        )
    }
}

/**
 * Builds the header: a 192dp coloured band whose bottom edge looks like a rounded-top sheet, with
 * the optional image centred on top of it. With a null imageUrl, only the band is drawn.
 */
@Composable
private fun CouponHeaderImage(imageUrl: ImageUrl?) {
    Box(
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Both backgrounds are drawn in order, so the gradient is painted over the solid header
        // colour.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(192.dp)
                .background(headerBackgroundColor)
                .background(Brush.linearGradient(headerGradientColors)),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // This Box has no content, so its height is the 56dp top padding. With the top corners
            // rounded and base-coloured, it forms the curved lower edge of the band.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp, bottomStart = 0.dp, bottomEnd = 0.dp))
                    .background(SmartpassTheme.color.backgroundColors.base)
                    .padding(top = 56.dp)
                    .fillMaxWidth()
            )
        }
        // The image Box is a sibling of the band in a bottom-centred Box, so a tall image can make
        // the header taller than 192dp and the band then sits at the bottom.
        if (imageUrl != null) {
            Box(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .shadow(
                        elevation = 12.dp,
                        shape = RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The URL comes from imageUrl.selectUrl, given whether the system is in dark
                // theme. Size.ORIGINAL asks Coil to load the image at its full pixel size instead
                // of a size derived from the layout.
                val painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(imageUrl.selectUrl(isSystemInDarkTheme()))
                        .size(Size.ORIGINAL)
                        .build()
                )
                // On a load error the Image is removed; the padded, shadowed Box remains but has
                // no content.
                if (painter.state !is AsyncImagePainter.State.Error) {
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier
                            .width(280.dp)
                            .clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.FillWidth
                    )
                }
            }
        }
    }
}

/**
 * Renders the screen with no view model and with isSelected true, so the bottom buttons are
 * hidden, the use buttons are shown, and taps have no effect.
 */
@Preview
@Composable
private fun Preview() {
    SmartpassTheme {
        PickableCouponDetailScreen(
            uiState = PickableCouponDetailViewModel.UiState(
                isSelected = true,
                headerImageUrl = previewImageUrl,
                description = previewDescription,
                couponPeriodGroups = previewCouponPeriodGroups,
            ),
        )
    }
}
