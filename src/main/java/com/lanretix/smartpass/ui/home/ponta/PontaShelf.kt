/*
 * Renders the points shelf on the home screen as a framed card that holds a boost banner, a row of
 * three action cards (barcode, pay, point exchange) and an expandable points balance section.
 * PontaShelf takes the ready Success state, splits its pontaState into one slice per child and
 * wraps every callback so that it also carries the shelf's frame. The boost banner and the
 * exchange card load images from the network. If that load fails, they swap in a local error card
 * that still reports clicks as an Error state. The only state kept inside the file is
 * PointSection's saveable expanded flag, which decides whether the confirm row under the balance
 * is shown.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.graphics.Color
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ColorCode
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.horizontalDivider
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.resolveLottieUrl
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.ext.pointAmount
import com.lanretix.smartpass.ui.ext.pointUnit
import com.lanretix.smartpass.ui.home.HomeFrameScaffold
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import java.text.NumberFormat
import java.util.Locale

/**
 * Fixed frame configuration of the Point type with a light and a dark stripe colour and a title
 * with no subtitle. Color.parseColor turns each hex string into an ARGB Int when this top-level
 * value is first initialized, and it throws IllegalArgumentException if a string cannot be parsed,
 * so the colours must stay valid hex codes.
 */
val PointFrameData = HomeTitleSettings.FrameData(
    frameType = HomeTitleSettings.FrameType.Point,
    card = HomeTitleSettings.CardData(
        stripeColor = ColorCode(
            light = Color.parseColor("#F28920"),
            dark = Color.parseColor("#E07000")
        )
    ),
    titleArea = HomeTitleSettings.TitleAreaData(
        title = HomeTitleSettings.TitleData(
            iconImageUrl = ImageUrl("", ""),
            text = "ポイント",
            linkUrl = "https://www.google.com/"
        ),
        subTitle = null
    )
)

/**
 * Entry composable for the shelf. Every child callback is wrapped so that the caller gets the
 * clicked state together with uiState.frame, which lets a single handler serve several frames. The
 * scroll state is passed through to HomeFrameScaffold unchanged.
 */
@Composable
fun PontaShelf(
    uiState: TabOsusumeViewModel.PontaPointUiState.Success,
    onTitleClick: (HomeTitleSettings.FrameData?) -> Unit = {},
    onBarcodeClick: (PontaState.Barcode, HomeTitleSettings.FrameData?) -> Unit = { _, _ -> },
    onPointClick: (PontaState.Point, HomeTitleSettings.FrameData?) -> Unit = { _, _ -> },
    onBoostClick: (PontaState.Boost, HomeTitleSettings.FrameData?) -> Unit = { _, _ -> },
    onAuPayClick: (PontaState.AuPay, HomeTitleSettings.FrameData?) -> Unit = { _, _ -> },
    onPointExchangeClick: (PontaState.PointExchange, HomeTitleSettings.FrameData?) -> Unit = { _, _ -> },
    onExpandedChange: (Boolean, HomeTitleSettings.FrameData?) -> Unit = { _, _ -> },
    scrollState: ScrollableState? = null,
    onSubTitleClick: (HomeTitleSettings.FrameData) -> Unit = {},
) {
    // titleArea may be null, and the safe calls then leave both title and subtitle null so the
    // scaffold gets no title data.
    val frame = uiState.frame
    val frameData = frame.card
    val titleAreaData = frame.titleArea
    val titleData = titleAreaData?.title
    val subTitleData = titleAreaData?.subTitle
    // These lambdas close over the current frame, so a title tap always reports the frame that
    // belongs to this composition's uiState.
    val thisOnTitleClick = { onTitleClick(frame) }
    val thisOnSubTitleClick = { onSubTitleClick(frame) }
    val pontaState = uiState.pontaState

    // The scaffold supplies contentPadding to the content lambda, and the Column applies it so the
    // shelf's content sits inside the frame's inset.
    HomeFrameScaffold(
        card = frameData,
        title = titleData,
        onTitleTextClick = { thisOnTitleClick() },
        subTitle = subTitleData,
        listState = scrollState,
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(contentPadding),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The banner is at most 500dp wide and its height is one sixth of its width, so a
            // 480dp wide banner is 80dp tall and the tallest possible is about 83dp.
            BoostBanner(
                pontaState.boost,
                { onBoostClick(it, frame) },
                modifier = Modifier
                    .widthIn(max = 500.dp)
                    .aspectRatio(6f)
            )
            // The Row has a fixed 48dp height. The exchange card takes 68dp and the two 8dp gaps
            // take 16dp, and the two weighted cards share the rest equally. On a 360dp row that
            // leaves 276dp, so each weighted card is 138dp wide.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Barcode(
                    pontaState.barcode,
                    { onBarcodeClick(it, frame) },
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                )
                AuPay(
                    pontaState.auPay,
                    { onAuPayClick(it, frame) },
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                )
                PointExchangeCard(
                    pontaState.pointExchange,
                    { onPointExchangeClick(it, frame) },
                    modifier = Modifier
                        .width(68.dp)
                        .height(48.dp)
                )
            }
            // The point section gets only the point slice, plus two callbacks that attach the
            // frame to a point click or to an expand or collapse event.
            PointSection(
                pontaState.point,
                { onPointClick(it, frame) },
                { onExpandedChange(it, frame) }
            )
        }
    }
}

/**
 * Chooses how to draw the boost slot from its variant. If a Lottie or PNG banner fails to load, a
 * BoostError is drawn instead, built from the same memberStatus, so a tap on the fallback passes
 * an Error boost to onClick rather than the banner that failed.
 */
@Composable
fun BoostBanner(boost: PontaState.Boost, onClick: (PontaState.Boost) -> Unit, modifier: Modifier) {
    when (boost) {
        is PontaState.Boost.LottieBanner -> {
            // The banner's image URL is resolved into a Lottie URL and used as the composition
            // spec. rememberLottieComposition loads it asynchronously, and value stays null until
            // loading finishes, so nothing is animated before then.
            val lottieUrl = resolveLottieUrl(boost.bannerData.imageUrl)
            val compositionResult = rememberLottieComposition(LottieCompositionSpec.Url(lottieUrl))
            // isFailure only becomes true after the load has failed, so the error card replaces
            // the animation only at that point and never during loading.
            if (compositionResult.isFailure) {
                BoostError(boost = PontaState.Boost.Error(boost.memberStatus), onClick, modifier)
            } else {
                // The animation plays continuously, is cropped to the slot's 6:1 box and has
                // rounded corners. Taps are enabled only when the banner has a non-empty link url.
                LottieAnimation(
                    composition = compositionResult.value,
                    isPlaying = true,
                    contentScale = ContentScale.Crop,
                    modifier = modifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickableWithSound(onClick = { onClick(boost) }, enabled = boost.bannerData.url.isNotEmpty())
                )
            }
        }
        is PontaState.Boost.PngBanner -> {
            // Coil loads the resolved banner URL. Size.ORIGINAL asks for the image at its own
            // resolution rather than one sized to the slot.
            val painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(resolveImageUrl(boost.bannerData.imageUrl))
                    .size(Size.ORIGINAL)
                    .build(),
                placeholder = if (LocalInspectionMode.current) {
                    painterResource(R.drawable.no_campaign_v3)
                } else {
                    null
                },
            )
            // Reading painter.state here makes this composable recompose when the load state
            // changes, so the error card appears as soon as Coil reports Error.
            if (painter.state is AsyncImagePainter.State.Error) {
                BoostError(
                    boost = PontaState.Boost.Error(boost.memberStatus),
                    onClick,
                    modifier
                )
            } else {
                // As with the Lottie banner, the image is clipped to 8dp corners and is clickable
                // only when the banner's link url is non-empty.
                Image(
                    painter,
                    "ponta_boost",
                    modifier = modifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickableWithSound(
                            onClick = { onClick(boost) },
                            enabled = boost.bannerData.url.isNotEmpty()
                        ),
                )
            }
        }
        is PontaState.Boost.Error -> {
            // A boost that is already in the error state is drawn the same way as a failed banner
            // load.
            BoostError(boost, onClick, modifier)
        }
    }
}

/**
 * Error card drawn in the boost slot. The clickable Column fills the surface, so a tap anywhere on
 * the card calls onClick with the Error boost it received.
 */
@Composable
fun BoostError(boost: PontaState.Boost.Error, onClick: (PontaState.Boost) -> Unit, modifier: Modifier) {
    surfaceNoClick(
        modifier,
        RoundedCornerShape(8.dp),
        SmartpassTheme.surfaceColors.secondary,
        androidx.compose.ui.graphics.Color.Transparent,
        null,
    ) {
        // clickableWithSound is placed on the full-size Column inside the surface, so the whole
        // rounded area responds to taps.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickableWithSound(onClick = { onClick(boost) }),
        ) {
            // The error icon and the single-line message are centred together horizontally and
            // vertically.
            Row(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painterResource(id = R.drawable.campaign_error),
                    contentDescription = "Ponta boost error",
                    modifier = Modifier
                        .size(24.dp)
                )
                SmartpassText(
                    text = stringResource(id = R.string.ponta_shelf_boost_error_text),
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    style = SmartpassTheme.typography.body,
                )
            }
        }
    }
}

/**
 * Pill-shaped card for the pay entry. A tap anywhere on it reports the current AuPay state, and
 * the layout of its content depends on that state.
 */
@Composable
fun AuPay(
    auPay: PontaState.AuPay,
    onClick: (PontaState.AuPay) -> Unit,
    modifier: Modifier,
) {
    // Compose clamps a 9999dp corner radius to half the shorter side, so in the 48dp row the ends
    // become full semicircles.
    surfaceNoClick(
        modifier,
        RoundedCornerShape(9999.dp),
        SmartpassTheme.surfaceColors.secondary,
        androidx.compose.ui.graphics.Color.Transparent,
        null,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickableWithSound(onClick = { onClick(auPay) }),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Agreed puts the auPay icon before the text. NotAgreed shows the text followed by
                // a link icon. Every other state shows the fixed text alone.
                when (auPay) {
                    is PontaState.AuPay.Agreed -> {
                        Image(
                            painterResource(id = R.drawable.ic_auvelg),
                            contentDescription = "auPay",
                        )
                        // This 8dp gap separates the icon from the text.
                        Spacer(modifier = Modifier.width(8.dp))
                        SmartpassText(
                            text = stringResource(id = R.string.ponta_shelf_aupay_text),
                            textAlign = TextAlign.Start,
                            maxLines = 1,
                            style = SmartpassTheme.typography.body,
                        )
                    }
                    is PontaState.AuPay.NotAgreed -> {
                        SmartpassText(
                            text = stringResource(id = R.string.ponta_shelf_aupay_text),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = SmartpassTheme.typography.body,
                        )
                        // The link icon follows the text, with a smaller 4dp gap than the
                        // icon-first layout uses.
                        Spacer(modifier = Modifier.width(4.dp))
                        Image(
                            painterResource(id = R.drawable.ic_access_auidlink),
                            contentDescription = "auIdLink",
                        )
                    }
                    else -> {
                        SmartpassText(
                            text = stringResource(id = R.string.ponta_shelf_aupay_text),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = SmartpassTheme.typography.body,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Pill-shaped barcode card. The whole card reports the current Barcode state when tapped. Only the
 * PontaIdNotConnected state adds an arrow icon after the label.
 */
@Composable
fun Barcode(
    barcode: PontaState.Barcode,
    onClick: (PontaState.Barcode) -> Unit,
    modifier: Modifier
) {
    surfaceNoClick(
        modifier,
        RoundedCornerShape(9999.dp),
        SmartpassTheme.surfaceColors.secondary,
        androidx.compose.ui.graphics.Color.Transparent,
        null,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickableWithSound(onClick = { onClick(barcode) }),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // All states show the same label text. The when only decides whether the arrow
                // icon is appended.
                when (barcode) {
                    is PontaState.Barcode.PontaIdNotConnected -> {
                        // This inner Row fills the card's width and centres the label together
                        // with the arrow as one group.
                        Row(
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            SmartpassText(
                                text = stringResource(id = R.string.ponta_shelf_barcode_text),
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = SmartpassTheme.typography.body,
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Image(
                                painterResource(id = R.drawable.ic_arrow_icon_home),
                                contentDescription = "arrow icon",
                            )
                        }
                    }
                    else -> {
                        SmartpassText(
                            text = stringResource(id = R.string.ponta_shelf_barcode_text),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = SmartpassTheme.typography.body,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Balance section that can be expanded. Only the PontaIdNotConnected and Data states can expand. A
 * tap on the section in those states toggles the confirm row, and in every other state it calls
 * onClickPoint straight away.
 */
@Composable
private fun PointSection(
    point: PontaState.Point,
    onClickPoint: (PontaState.Point) -> Unit,
    onExpandedChange: (Boolean) -> Unit,
) {
    // rememberSaveable keeps the expanded flag across configuration changes and saved-state
    // restoration. It starts collapsed.
    var isExpanded by rememberSaveable { mutableStateOf(false) }
    val showDetail = point is PontaState.Point.PontaIdNotConnected
        || point is PontaState.Point.Data

    // The arrow points up while the section is expanded and down while it is collapsed.
    val arrow = if (isExpanded) { R.drawable.icon_arrow_up } else { R.drawable.icon_arrow_down }

    // The bottom padding comes before background, border and clickable in the chain, so the 8dp
    // gap below the card is not painted, bordered or tappable.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .background(SmartpassTheme.backgroundColors.primary, RoundedCornerShape(8.dp))
            .then(
                Modifier.border(
                    width = 1.dp,
                    color = SmartpassTheme.color.border.basicTertiary,
                    shape = RoundedCornerShape(8.dp)
                )
            )
            .clickableWithSound(
                onClick = {
                    if (showDetail) {
                        // The flag is flipped first, so onExpandedChange receives the new value:
                        // true after the section opens and false after it closes.
                        isExpanded = !isExpanded
                        onExpandedChange(isExpanded)
                    } else {
                        onClickPoint(point)
                    }
                },
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The arrow is shown exactly when the section can expand, so a collapsed section without
        // an arrow acts as a plain link.
        PointTitleRow(
            point = point,
            arrowRes = arrow,
            showArrow = showDetail,
            onClickPoint = onClickPoint,
        )
        // When expanded, a divider inset 8dp on each side separates the title row from the confirm
        // row.
        if (isExpanded) {
            horizontalDivider(
                modifier = Modifier.padding(horizontal = 8.dp),
                color = SmartpassTheme.color.border.basicTertiary,
            )
            PointConfirmRow(point, onClickPoint)
        }
    }
}

/**
 * Top row of the section: an icon, a fixed label, the total balance or a reload prompt, and an
 * optional arrow.
 */
@Composable
private fun PointTitleRow(
    point: PontaState.Point,
    arrowRes: Int,
    showArrow: Boolean,
    onClickPoint: (PontaState.Point) -> Unit,
) {
    // The icon choice is remembered per point value. The Legal, PontaIdNotConnected, Error and
    // Invalid states get the au icon, and every other state gets the Ponta icon.
    val (iconRes, contentDesc) = remember(point) {
        if (
            !(
                point is PontaState.Point.Legal
                    || point is PontaState.Point.PontaIdNotConnected
                    || point is PontaState.Point.Error
                    || point is PontaState.Point.Invalid
                )
        ) {
            R.drawable.ic_ponta to "Pontaポイント"
        } else {
            R.drawable.ic_au to "ポイント"
        }
    }

    Row(
        modifier = Modifier
            .height(48.dp)
            .padding(start = 8.dp, end = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painterResource(id = iconRes),
            contentDescription = contentDesc,
        )
        Spacer(modifier = Modifier.width(4.dp))
        SmartpassText(
            text = stringResource(id = R.string.ponta_shelf_point),
            color = SmartpassTheme.color.text.primary,
            overflow = TextOverflow.Clip,
            maxLines = 1,
            style = SmartpassTheme.typography.body,
        )
        // The weighted Box takes the width left over between the label and the arrow and pushes
        // its content to the right edge.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
            // Error and Invalid show a reload prompt with its own clickable. A tap on the prompt
            // is handled by that inner clickable, so it calls onClickPoint without reaching the
            // section's outer click handler.
            if (point is PontaState.Point.Error || point is PontaState.Point.Invalid) {
                SmartpassText(
                    text = stringResource(id = R.string.ponta_shelf_needs_load),
                    color = SmartpassTheme.color.text.primary,
                    overflow = TextOverflow.Ellipsis,
                    style = SmartpassTheme.typography.body,
                    modifier = Modifier.padding(12.dp).clickableWithSound(
                        onClick = { onClickPoint(point) }
                    ),
                )
            } else {
                PointBalanceRow(point)
            }
        }
        // The arrow uses secondary text colour and has no content description, so accessibility
        // services skip it.
        if (showArrow) {
            Spacer(modifier = Modifier.width(4.dp))
            painterIcon(
                painterResource(id = arrowRes),
                null,
                Modifier.size(24.dp),
                SmartpassTheme.color.text.secondary,
            )
        }
    }
}

/**
 * Detail row shown while the section is expanded. On the left it stacks two amount lines, on the
 * right it shows a link-coloured confirm label that calls onClickPoint.
 */
@Composable
private fun PointConfirmRow(
    point: PontaState.Point,
    onClickPoint: (PontaState.Point) -> Unit,
) {
    // The row is 64dp tall with 8dp of vertical padding, which leaves 48dp for the two stacked
    // amount lines.
    Row(
        modifier = Modifier
            .height(64.dp)
            .padding(vertical = 8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PointIconRow(point)
            PointHeader(point)
        }
        SmartpassText(
            text = stringResource(id = R.string.ponta_shelf_confirm),
            color = SmartpassTheme.color.text.link,
            overflow = TextOverflow.Ellipsis,
            style = SmartpassTheme.typography.body,
            modifier = Modifier.padding(8.dp).clickableWithSound(
                onClick = { onClickPoint(point) }
            ),
        )
    }
}

/**
 * First amount line in the confirm row. It uses the Ponta icon only for the Data state and the au
 * icon otherwise, followed by the pontaPoint amount.
 */
@Composable
private fun PointIconRow(point: PontaState.Point) {
    val (iconRes, contentDesc) = remember(point) {
        if (point is PontaState.Point.Data) {
            R.drawable.ic_ponta_point_without_margin to "Pontaポイント"
        } else {
            R.drawable.ic_au_point to "ポイント"
        }
    }

    Row(
        modifier = Modifier
            .height(24.dp)
            .padding(start = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painterResource(id = iconRes),
            contentDescription = contentDesc,
        )
        PointNumberText(point)
    }
}

/**
 * Second amount line in the confirm row. Its leading icon has a null content description and is
 * marked invisible to accessibility services, and it is followed by the auMarketPoint amount.
 */
@Composable
private fun PointHeader(point: PontaState.Point) {
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .padding(start = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painterResource(id = R.drawable.ic_au_pay_market_point),
            contentDescription = null,
            modifier = Modifier.semantics { invisibleToUser() }
        )
        PointValueText(point)
    }
}

/**
 * Formats pontaPoint for ShowPoint states. Locale.US fixes the grouping separator to a comma
 * whatever the device locale, so 12345 becomes "12,345". Any other state shows "----".
 */
@Composable
private fun PointNumberText(point: PontaState.Point) {
    // Only the visible string is used. The spoken text in the pair is discarded by the
    // destructuring.
    val (stringValue, _) = remember(point) {
        if (point is PontaState.Point.ShowPoint) {
            val format = NumberFormat.getNumberInstance(Locale.US)
            val stringValue = format.format(point.pontaPoint)
            stringValue to "$stringValue ポイント"
        } else {
            "----" to "表示不可"
        }
    }
    PointAmountText(stringValue)
}

/**
 * Same formatting as PointNumberText, but applied to auMarketPoint. For example, 800 stays "800"
 * and 1500000 becomes "1,500,000".
 */
@Composable
private fun PointValueText(point: PontaState.Point) {
    val (stringValue, _) = remember(point) {
        if (point is PontaState.Point.ShowPoint) {
            val format = NumberFormat.getNumberInstance(Locale.US)
            val stringValue = format.format(point.auMarketPoint)
            stringValue to "$stringValue ポイント"
        } else {
            "----" to "表示不可"
        }
    }
    PointAmountText(stringValue)
}

/**
 * Total balance shown in the title row. The visible amount is formatted with US grouping, and the
 * row's single content description is that amount followed by the spoken unit, for example "12,345
 * ポイント". Any state other than ShowPoint shows "----" and is read out with its own fixed text.
 */
@Composable
private fun PointBalanceRow(point: PontaState.Point) {
    val (stringValue, talkbackValue) = remember(point) {
        if (point is PontaState.Point.ShowPoint) {
            val format = NumberFormat.getNumberInstance(Locale.US)
            val stringValue = format.format(point.totalPoint)
            stringValue to "$stringValue ポイント"
        } else {
            "----" to "表示不可"
        }
    }
    // The row is read out as a whole; its texts are hidden from accessibility
    Row(
        modifier = Modifier
            .padding(end = 4.dp)
            .semantics { contentDescription = talkbackValue },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // alignByBaseline puts the large amount and the smaller "P" unit on one shared text
        // baseline, even though they use different type styles.
        SmartpassText(
            text = stringValue,
            color = SmartpassTheme.color.text.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SmartpassTheme.typography.pointAmount,
            modifier = Modifier
                .alignByBaseline()
                .semantics { invisibleToUser() },
        )
        SmartpassText(
            text = "P",
            color = SmartpassTheme.color.text.primary,
            maxLines = 1,
            style = SmartpassTheme.typography.pointUnit,
            modifier = Modifier
                .alignByBaseline()
                .semantics { invisibleToUser() },
        )
    }
}

/**
 * Amount plus "P" unit used by both confirm-row lines. The amount is weighted and end-aligned so
 * it sits against the unit. Both texts are invisible to accessibility services, and this
 * composable sets no content description of its own.
 */
@Composable
private fun PointAmountText(value: String) {
    // The Box fills the parent's height and centres the Row vertically on the start edge, inside
    // the 24dp or remaining height it is given.
    Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            SmartpassText(
                text = value,
                color = SmartpassTheme.color.text.primary,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SmartpassTheme.typography.pointAmount,
                modifier = Modifier
                    .weight(1f)
                    .alignByBaseline()
                    .semantics { invisibleToUser() },
            )
            SmartpassText(
                text = "P",
                color = SmartpassTheme.color.text.primary,
                textAlign = TextAlign.End,
                maxLines = 1,
                style = SmartpassTheme.typography.pointUnit,
                modifier = Modifier
                    .alignByBaseline()
                    .semantics { invisibleToUser() },
            )
        }
    }
}

/**
 * Draws the exchange slot. The ShowCreative and ShowDefault states each load their own banner
 * image URL, and every other state goes straight to the error card. Each branch passes a newly
 * built instance of the same variant, holding the same banner, as the value that onClick will
 * receive.
 */
@Composable
fun PointExchangeCard(
    pointExchange: PontaState.PointExchange,
    onClick: (PontaState.PointExchange) -> Unit,
    modifier: Modifier
) {
    when (pointExchange) {
        is PontaState.PointExchange.ShowCreative -> {
            PointExchangeImage(
                PontaState.PointExchange.ShowCreative(pointExchange.creativeBanner),
                onClick,
                pointExchange.creativeBanner.banner.imageUrl,
                modifier
            )
        }
        is PontaState.PointExchange.ShowDefault -> {
            PointExchangeImage(
                PontaState.PointExchange.ShowDefault(pointExchange.defaultBanner),
                onClick,
                pointExchange.defaultBanner.imageUrl,
                modifier
            )
        }
        else -> {
            PointExchangeError(pointExchange, onClick, modifier)
        }
    }
}

/**
 * Error card for the exchange slot, laid out like BoostError. A tap anywhere on the card reports
 * the pointExchange value it was given.
 */
@Composable
fun PointExchangeError(
    pointExchange: PontaState.PointExchange,
    onClick: (PontaState.PointExchange) -> Unit,
    modifier: Modifier
) {
    surfaceNoClick(
        modifier,
        RoundedCornerShape(8.dp),
        SmartpassTheme.surfaceColors.secondary,
        androidx.compose.ui.graphics.Color.Transparent,
        null,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickableWithSound(onClick = { onClick(pointExchange) }),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painterResource(id = R.drawable.campaign_error),
                    contentDescription = "ponta exchange error",
                    modifier = Modifier
                        .size(24.dp)
                )
                SmartpassText(
                    text = stringResource(id = R.string.ponta_shelf_exchange_error_text),
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    style = SmartpassTheme.typography.body,
                )
            }
        }
    }
}

/**
 * Loads the exchange banner with Coil at its original size and draws it clipped to 8dp corners. If
 * the load fails, the error card is drawn instead and is handed PontaState.PointExchange.Error, so
 * a tap after a failure reports Error rather than the banner state.
 */
@Composable
fun PointExchangeImage(
    pointExchange: PontaState.PointExchange,
    onClick: (PontaState.PointExchange) -> Unit,
    bannerUrl: ImageUrl,
    modifier: Modifier
) {
    val context = LocalContext.current

    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(context)
            .data(resolveImageUrl(bannerUrl))
            .size(Size.ORIGINAL)
            .build(),
        placeholder = if (LocalInspectionMode.current) {
            painterResource(R.drawable.point_exchange_default)
        } else {
            null
        },
    )

    // Reading painter.state recomposes this composable when the load finishes, so a failure
    // replaces the image with the error card.
    if (painter.state is AsyncImagePainter.State.Error) {
        PointExchangeError(PontaState.PointExchange.Error, onClick, modifier)
    } else {
        Image(
            painter,
            "ponta_pointExchange",
            modifier = modifier
                .clip(RoundedCornerShape(8.dp))
                .clickableWithSound(onClick = { onClick(pointExchange) }),
        )
    }
}
