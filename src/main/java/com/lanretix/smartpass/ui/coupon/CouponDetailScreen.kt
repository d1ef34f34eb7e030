/*
 * Draws the coupon detail page. CouponDetailScreen wraps CouponDetailScreenBody in a full-width
 * scaffold. CouponDetailContent stacks the main block, an optional multiple-coupon button, an
 * optional boost banner and the sub block in one scrolling column capped at DetailMaxWidth. What
 * appears, and which buttons are enabled, is read from UiState.Success (coupon type, status,
 * barcode card, banner) and from Detail's texts, and most parts are skipped when their field is
 * null. Every tap builds a small action object from the nullable viewModel plus a number or value,
 * then invokes it.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.horizontalDivider
import com.lanretix.smartpass.ui.component.maxWidthScaffoldWithoutSetWidth
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.home.ponta.PontaState

/** コンテンツ最大幅 */
private val DetailMaxWidth = 768.dp

/**
 * クーポン詳細画面。読み込み中、エラー、詳細を状態に応じて表示する。
 * viewModel が null のとき（プレビュー）、各操作は何もしない。
 */
@Composable
internal fun CouponDetailScreen(
    viewModel: TabCouponDetailViewModel?,
    uiState: TabCouponDetailViewModel.UiState,
    isMultipleCouponSelection: Boolean,
) {
    // The scaffold's width cap, the second lambda parameter, is ignored here. CouponDetailContent
    // applies its own DetailMaxWidth cap instead.
    maxWidthScaffoldWithoutSetWidth { innerPadding, _ ->
        CouponDetailScreenBody(
            uiState = uiState,
            viewModel = viewModel,
            innerPadding = innerPadding,
            isMultipleCouponSelection = isMultipleCouponSelection,
        )
    }
}

/**
 * 詳細本体：上部にクーポン情報とボタン、下部に利用方法・条件・提供元。
 */
@Composable
internal fun CouponDetailContent(
    viewModel: TabCouponDetailViewModel?,
    uiState: TabCouponDetailViewModel.UiState.Success,
    detail: TabCouponDetailViewModel.Detail,
    isMultipleCouponSelection: Boolean,
    innerPadding: PaddingValues,
) {
    // The full-size Box with TopCenter alignment centres the capped column horizontally on screens
    // wider than 768dp.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter,
    ) {
        // widthIn comes before fillMaxSize, so the column fills the width only up to 768dp. Only
        // the scaffold's bottom inner padding is used, plus 24dp. For example, a 48dp bottom inset
        // gives 72dp of padding below the last section.
        Column(
            modifier = Modifier
                .widthIn(max = DetailMaxWidth)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = innerPadding.calculateBottomPadding() + 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Every child here is separated by the 16dp spacedBy gap, and skipped children leave
            // no gap.
            CouponDetailMainContent(viewModel, uiState, detail)
            // All three conditions must hold: the screen allows multiple selection, the coupon is
            // weekly, and a barcode card is already held. The button is hidden if any one fails.
            if (isMultipleCouponSelection &&
                uiState.couponType == TabCouponDetailViewModel.UiState.Success.CouponType.WeeklyCoupon &&
                uiState.couponBarcodeCard != null
            ) {
                // The selected count is passed on to the button's badge and to its tap action.
                MultipleCouponButton(viewModel, uiState.selectedWeeklyCouponCount)
            }
            // The banner is only considered when the state carries a boost, and PontaBoostBanner
            // then filters it further by its kind.
            uiState.pontaPassBoostBanner?.let { boost ->
                PontaBoostBanner(viewModel, boost)
            }
            // The usages, requirements, remark and provider come last, below any banner.
            CouponDetailSubContent(viewModel, uiState, detail)
        }
    }
}

/**
 * 画像、クーポン名、掲載期間・対象期間、お気に入り、取得・表示ボタン。
 */
@Composable
internal fun CouponDetailMainContent(
    viewModel: TabCouponDetailViewModel?,
    uiState: TabCouponDetailViewModel.UiState.Success,
    detail: TabCouponDetailViewModel.Detail,
) {
    // The image sits outside the 16dp padded column, so it runs edge to edge.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // With no URL, no image space is reserved. With one, the height follows a 4:3 ratio, so a
        // 360dp-wide screen gives 270dp, and the picture is cropped to fit.
        detail.couponImageUrl?.let { imageUrl ->
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(4f / 3f),
            )
        }
        // The text rows and buttons share 16dp side padding and 8dp gaps.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The weekly label appears only for coupons that have one, in accent colour above the
            // name.
            detail.weeklyCouponTitle?.let {
                // The label is drawn in the accent colour with the labelM style.
                SmartpassText(
                    text = it,
                    color = SmartpassTheme.color.content.accentPrimary,
                    style = SmartpassTheme.typography.labelM,
                )
            }
            // A null title becomes an empty string, so the heading is still composed.
            SmartpassText(
                text = detail.couponTitle.orEmpty(),
                color = SmartpassTheme.color.content.basicPrimary,
                style = SmartpassTheme.typography.headingS,
            )
            // The listing period is always shown, as a label and value pair.
            PeriodRow(title = detail.publicPeriod.title, text = detail.publicPeriod.text)
            // A remark on the listing period appears right under it. When it exists,
            // CouponDetailSubContent drops publicRemark.
            detail.publicPeriod.remark?.let {
                // The remark is drawn in the secondary colour at bodyS.
                SmartpassText(
                    text = it,
                    color = SmartpassTheme.color.content.basicSecondary,
                    style = SmartpassTheme.typography.bodyS,
                )
            }
            // The usage period is always shown, even when the coupon is outside it.
            PeriodRow(title = detail.targetPeriod.title, text = detail.targetPeriod.text)
            // The same caution text can also be chosen as the message below the buttons. That
            // happens in CouponActionButtons when no card is held and the coupon is not marked
            // used.
            if (detail.targetPeriod.outsidePeriod) {
                // The caution colour marks the period as out of range.
                SmartpassText(
                    text = stringResource(R.string.coupon_detail_outside_period),
                    color = SmartpassTheme.color.content.statusCaution,
                    style = SmartpassTheme.typography.labelM,
                )
            }
            // The favourite toggle is drawn only once status is known. A null status hides it.
            uiState.status?.let { status ->
                FavoriteButton(viewModel, status.favorite)
            }
            // Which buttons appear depends on the coupon type and the status.
            CouponActionButtons(viewModel, uiState, detail)
        }
    }
}

/**
 * Shows a secondary label and its value side by side.
 */
@Composable
private fun PeriodRow(title: String, text: String) {
    // The label and value sit 8dp apart.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The label uses the secondary colour and the labelS style.
        SmartpassText(
            text = title,
            color = SmartpassTheme.color.content.basicSecondary,
            style = SmartpassTheme.typography.labelS,
        )
        // The value uses the primary colour and the bodyS style.
        SmartpassText(
            text = text,
            color = SmartpassTheme.color.content.basicPrimary,
            style = SmartpassTheme.typography.bodyS,
        )
    }
}

/**
 * The text and style both follow favorite. When it is true, the button shows the remove text with
 * the Filled style. When false, it shows the add text with the Outlined style.
 */
@Composable
private fun FavoriteButton(viewModel: TabCouponDetailViewModel?, favorite: Boolean) {
    // A tap invokes the action built from viewModel and 19, whatever the current favourite value.
    Button(
        text = stringResource(
            if (favorite) R.string.coupon_detail_favorite_remove else R.string.coupon_detail_favorite_add,
        ),
        onClick = { CouponDetailActionLambda(viewModel, 19).invoke() },
        style = if (favorite) ButtonStyle.Filled else ButtonStyle.Outlined,
        size = ButtonSize.Small,
    )
}

/**
 * クーポン種別と状態に応じたボタン。
 * au PAYクーポンは取得と支払い、週替わりクーポンはコード取得済みなら表示、未取得なら取得。
 * 使用済み・在庫なし・対象期間外はその旨を表示する。
 */
@Composable
private fun CouponActionButtons(
    viewModel: TabCouponDetailViewModel?,
    uiState: TabCouponDetailViewModel.UiState.Success,
    detail: TabCouponDetailViewModel.Detail,
) {
    // status may be null. Every check on it below uses a safe call, so a null status never yields
    // the used or out-of-stock message.
    val status = uiState.status
    // The coupon type chooses between two fixed au PAY buttons and the status-driven layout.
    when (uiState.couponType) {
        // au PAY coupons always get both full-width buttons, enabled, with no state message,
        // whatever the status or card.
        TabCouponDetailViewModel.UiState.Success.CouponType.AuPayCoupon -> {
            // The get button is Filled and invokes the action built from 21.
            Button(
                text = stringResource(R.string.coupon_detail_get_au_pay_coupon),
                onClick = { CouponDetailActionLambda(viewModel, 21).invoke() },
                style = ButtonStyle.Filled,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxWidth(),
            )
            // The pay button is Outlined and invokes the action built from 22.
            Button(
                text = stringResource(R.string.coupon_detail_pay_with_au_pay),
                onClick = { CouponDetailActionLambda(viewModel, 22).invoke() },
                style = ButtonStyle.Outlined,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxWidth(),
            )
        }

        else -> {
            // The first matching case wins. If status marks the barcode used, the used message
            // wins even when a card is held. A held card otherwise suppresses any message. For
            // example, with no card, outsidePeriod true and hasStock false, the period message
            // wins over out-of-stock.
            val stateMessage = when {
                // lwBarcodeUsed is checked first, before the card check.
                status?.lwBarcodeUsed == true -> R.string.coupon_detail_overlay_coupon_used
                // A held card clears the message unless the coupon is already used.
                uiState.couponBarcodeCard != null -> null
                // Out of period comes before out of stock.
                detail.targetPeriod.outsidePeriod -> R.string.coupon_detail_outside_period
                // This only applies when status is present and hasStock is false.
                status?.hasStock == false -> R.string.coupon_detail_out_of_stock
                else -> null
            }
            // With a card, the show button is always enabled, even next to the used message.
            if (uiState.couponBarcodeCard != null) {
                // コード取得済み：バーコード画面へ
                Button(
                    text = stringResource(R.string.coupon_detail_show_coupon),
                    onClick = { CouponDetailActionLambda(viewModel, 20).invoke() },
                    style = ButtonStyle.Filled,
                    size = ButtonSize.Large,
                    modifier = Modifier.fillMaxWidth(),
                )
            } else {
                // Without a card, the get button is enabled only when no state message was chosen.
                // Any of the three messages disables it.
                Button(
                    text = stringResource(R.string.coupon_detail_get_coupon),
                    onClick = { CouponDetailActionLambda(viewModel, 1).invoke() },
                    style = ButtonStyle.Filled,
                    size = ButtonSize.Large,
                    enabled = stateMessage == null,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            // The chosen message, if any, goes below the button in caution colour.
            stateMessage?.let {
                // stringResource turns the chosen resource id into text.
                SmartpassText(
                    text = stringResource(it),
                    color = SmartpassTheme.color.content.statusCaution,
                    style = SmartpassTheme.typography.labelM,
                )
            }
        }
    }
}

/**
 * 複数クーポン表示ボタン。選択済みの件数をバッジで右上に重ねる。
 */
@Composable
private fun MultipleCouponButton(viewModel: TabCouponDetailViewModel?, selectedCount: Int) {
    // RoundedCornerShape(50) gives a pill outline. The clip also bounds the ripple, and the whole
    // pill is tappable. The tap action gets the current selectedCount.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(50))
            .clickable { CouponDetailSelectionLambda(viewModel, selectedCount, 0).invoke() },
    ) {
        // The button face is drawn first, so the badge below stacks on top of it inside the Box.
        ComposableSingletonsCouponDetailScreenKt.showMultipleCouponButtonLambda()
        // A count of 0 draws no badge. A count of 1 or more shows the number.
        if (selectedCount > 0) {
            // The remembered int state survives recomposition. It is written from the badge's
            // measured coordinates and read in its offset block, so placement can use the badge's
            // own size.
            val badgeHeight = remember { mutableIntStateOf(0) }
            // Modifier order matters. Align puts the badge at the top-right corner, offset moves
            // it, and background comes before padding. As a result, the accent circle covers the
            // 6dp by 2dp padding around the number.
            SmartpassText(
                text = selectedCount.toString(),
                color = SmartpassTheme.color.content.basicInverse,
                style = SmartpassTheme.typography.labelXS,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .onGloballyPositioned { BadgeHeightLambda(badgeHeight, 0).invoke(it as LayoutCoordinates) }
                    .offset { BadgeHeightLambda(badgeHeight, 1).invoke(this) as IntOffset }
                    .background(SmartpassTheme.color.surface.accentPrimary, CircleShape)
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            )
        }
    }
}

/**
 * ポイント還元UPバナー。タップでバナーのリンク、または直接エントリーのダイアログを開く。
 */
@Composable
internal fun PontaBoostBanner(
    viewModel: TabCouponDetailViewModel?,
    boost: PontaState.Boost,
) {
    // Any other Boost kind draws nothing.
    if (boost !is PontaState.Boost.ShowBanner) return
    // The light or dark URL is chosen by the current theme.
    val url = resolveImageUrl(boost.bannerData.imageUrl)
    // The image and the animation share this modifier: 16dp sides, 8dp rounded clip, and a tap
    // that invokes the action built from viewModel and boost.
    val modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(8.dp))
        .clickable { PontaBoostBannerClick(viewModel, boost, 0).invoke() }
    // Lottie banner data plays an animation, and every other kind of banner data shows a still
    // image.
    if (boost.bannerData is PontaPassBoost.LottieBannerData) {
        // The composition is loaded from the URL. It is read through a delegated state, so the
        // animation recomposes once loading finishes.
        val composition by rememberLottieComposition(LottieCompositionSpec.Url(url))
        // The aspectRatio of 4 fixes the height at a quarter of the width, for example 328dp wide
        // gives 82dp tall. The animation loops without end.
        LottieAnimation(
            composition = composition,
            iterations = LottieConstants.IterateForever,
            modifier = modifier.aspectRatio(4f),
        )
    } else {
        // FillWidth scales the image to the banner width, and the height follows the image's own
        // proportions.
        AsyncImage(
            model = url,
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
            modifier = modifier,
        )
    }
}

/**
 * 利用方法、利用条件、提供元。
 */
@Composable
internal fun CouponDetailSubContent(
    viewModel: TabCouponDetailViewModel?,
    uiState: TabCouponDetailViewModel.UiState.Success,
    detail: TabCouponDetailViewModel.Detail,
) {
    // The sections share 16dp side padding and 12dp gaps, and a section whose text is null is left
    // out.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The usage section appears only when usages text exists.
        detail.couponUsages?.let {
            DetailSection(title = stringResource(R.string.coupon_detail_usages_title), text = it)
        }
        // The requirements section appears only when requirements text exists.
        detail.couponRequirements?.let {
            DetailSection(title = stringResource(R.string.coupon_detail_requirements_title), text = it)
        }
        // publicRemark is shown only when the listing period has no remark, so the two remarks
        // never both appear. It reuses the listing period's title as its heading.
        detail.publicRemark?.takeIf { detail.publicPeriod.remark == null }?.let {
            // The section heading is the listing period's title.
            DetailSection(title = detail.publicPeriod.title, text = it)
        }
        // With no provider there is no divider either.
        detail.provider?.let { provider ->
            horizontalDivider()
            // The provider row comes after the divider.
            ProviderSection(viewModel, provider)
        }
    }
}

/**
 * A heading over its body text, 4dp apart.
 */
@Composable
private fun DetailSection(title: String, text: String) {
    // The two texts are stacked with a 4dp gap.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // The heading is drawn at labelL.
        SmartpassText(
            text = title,
            color = SmartpassTheme.color.content.basicPrimary,
            style = SmartpassTheme.typography.labelL,
        )
        // The body is drawn at bodyM in the primary colour.
        SmartpassText(
            text = text,
            color = SmartpassTheme.color.content.basicPrimary,
            style = SmartpassTheme.typography.bodyM,
        )
    }
}

/**
 * 提供元：ロゴ、名前、説明。リンクがあればタップで開く。
 */
@Composable
internal fun ProviderSection(
    viewModel: TabCouponDetailViewModel?,
    provider: TabCouponDetailViewModel.Provider,
) {
    // The row is tappable only when a link exists. Semantics labels the whole row with the
    // provider title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (provider.linkUrl != null) {
                    // The tap invokes the action built from viewModel and 17.
                    Modifier.clickable { CouponDetailActionLambda(viewModel, 17).invoke() }
                } else {
                    // An empty Modifier adds no click handling, so a row without a link takes no
                    // taps.
                    Modifier
                },
            )
            .semantics { contentDescription = provider.title },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 48dp circular logo appears only when an image URL exists, and otherwise the text
        // starts at the row's edge.
        provider.imageUrl?.let {
            // The logo is decorative, with a null content description.
            AsyncImage(
                model = it,
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape),
            )
        }
        // Shows a fixed label, the name, and an optional description, 2dp apart.
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The fixed provider label is drawn at labelXS.
            SmartpassText(
                text = stringResource(R.string.coupon_detail_provider_title),
                color = SmartpassTheme.color.content.basicSecondary,
                style = SmartpassTheme.typography.labelXS,
            )
            // The provider name is drawn at labelL.
            SmartpassText(
                text = provider.title,
                color = SmartpassTheme.color.content.basicPrimary,
                style = SmartpassTheme.typography.labelL,
            )
            // The description is skipped when it is null.
            provider.description?.let {
                // The description is drawn at bodyS in the secondary colour.
                SmartpassText(
                    text = it,
                    color = SmartpassTheme.color.content.basicSecondary,
                    style = SmartpassTheme.typography.bodyS,
                )
            }
        }
    }
}

/** プレビュー用の詳細 */
internal val SampleDetail = TabCouponDetailViewModel.Detail(
    couponImageUrl = null,
    couponTitle = "サンプルストアで使える300円OFFクーポン",
    weeklyCouponTitle = "300円OFF",
    publicPeriod = TabCouponDetailViewModel.PublicPeriod(
        title = "掲載期間",
        text = "2025/01/31（金）23:59まで",
        remark = null,
    ),
    publicRemark = null,
    targetPeriod = TabCouponDetailViewModel.TargetPeriod(
        title = "利用期間",
        text = "2025/01/01（水）00:00〜2025/01/31（金）23:59",
        outsidePeriod = false,
    ),
    couponUsages = "レジでバーコードを提示してください。",
    couponRequirements = "お一人様1回限り",
    provider = TabCouponDetailViewModel.Provider(
        title = "サンプルストア",
        description = null,
        imageUrl = null,
        linkUrl = null,
    ),
)

/** プレビュー用の状態 */
internal val SampleStatus = TabCouponDetailViewModel.Status(
    favorite = false,
    lwBarcodeUsed = true,
    hasStock = true,
)

/** プレビュー用のバーコード */
internal val SampleBarcodeCard = sampleCard
