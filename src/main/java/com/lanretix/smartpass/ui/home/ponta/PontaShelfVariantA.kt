/*
 * Renders a home-screen shelf from a `TabOsusumeViewModel.PontaPointUiState.Success`. The shelf
 * has a boost banner, a 72dp row of four tiles (barcode, `AuPayCardVariantA`, point exchange,
 * point gacha) and an expandable point-balance card. `PontaShelfVariantA` reads the frame and
 * `pontaState` once. It hands each sub-state to a card composable with a `croppedModifier` that
 * sizes that slot, and wraps each click callback so the frame travels with the clicked state. Each
 * card picks its success or error rendering from the sealed subtype of its state, and error cards
 * go through `surfaceNoClick` plus an `*ItemContent` composable. `PointCard` keeps its own
 * saveable expanded flag and reports every toggle upward.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.graphics.Color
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.ColorCode
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.horizontalDivider
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.resolveLottieUrl
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.ext.pointAmount
import com.lanretix.smartpass.ui.ext.pointAmountSmall
import com.lanretix.smartpass.ui.ext.pointUnit
import com.lanretix.smartpass.ui.ext.pointUnitSmall
import com.lanretix.smartpass.ui.home.HomeFrameScaffold
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import java.text.NumberFormat
import java.util.Locale

/**
 * A fixed `FrameData` of type `Point`. Its stripe is a two-colour `ColorCode` built from
 * `Color.parseColor` ARGB ints, its title text is "ポイント", and it has no subtitle.
 */
val defaultFrameData: HomeTitleSettings.FrameData = HomeTitleSettings.FrameData(
    frameType = HomeTitleSettings.FrameType.Point,
    card = HomeTitleSettings.CardData(
        stripeColor = ColorCode(Color.parseColor("#F28920"), Color.parseColor("#E07000")),
    ),
    titleArea = HomeTitleSettings.TitleAreaData(
        title = HomeTitleSettings.TitleData(
            iconImageUrl = ImageUrl(light = "", dark = ""),
            text = "ポイント",
            linkUrl = "https://www.google.com/",
        ),
        subTitle = null,
    ),
)

/**
 * ポイントアイコンとフォーマットされた値を表示する。
 */
@Composable
fun PointItem(point: PontaState.Point) {
    // Lays the point icon and the formatted `auMarketPoint` side by side, top-aligned, filling
    // whatever height the enclosing column gives it.
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .padding(start = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_au_pay_market_point),
            contentDescription = null,
            modifier = Modifier.semantics {
                // The `Image` gets a null description, so this semantics block is what gives the
                // icon a description, and that description is this identifier string rather than
                // readable text.
                contentDescription = "aupay_point_icon"
            },
        )
        PointValue(point = point)
    }
}

@Composable
fun PointValue(point: PontaState.Point) {
    // Keyed on `point`, so the text is only rebuilt when a different state arrives. Any state that
    // is not `ShowPoint` shows the "----" placeholder. A `ShowPoint` formats `auMarketPoint` with
    // US grouping, so 1234567 becomes "1,234,567". Only the first half of the pair is used below.
    val (formattedPoint, _) = remember(point) {
        if (point !is PontaState.Point.ShowPoint) {
            "----" to "表示不可"
        } else {
            val formatted = NumberFormat.getNumberInstance(Locale.US)
                .format(point.auMarketPoint)

            val cd = "$formatted ポイント"
            formatted to cd
        }
    }

    PointTotalLabel(
        formattedPoint = formattedPoint,
    )
}

/**
 * au PAYカード
 */
@Composable
fun AuPayCardVariantA(
    pontaState: PontaState.AuPay,
    onClickVariantA: (PontaState.AuPay) -> Unit,
    croppedModifier: Modifier,
) {
    // A non-clickable 8dp rounded surface in the card colour. The same `croppedModifier` is passed
    // to both the surface and the inner content, and clicks are left to `AuPayItemContent` through
    // `onClick`.
    surfaceNoClick(
        modifier = croppedModifier,
        shape = RoundedCornerShape(8.dp),
        color = SmartpassTheme.surfaceColors.card,
        content = {
            AuPayItemContent(
                modifier = croppedModifier,
                onClick = onClickVariantA,
                state = pontaState,
            )
        },
    )
}

/**
 * バーコードカード
 */
@Composable
fun BarcodeCardVariantA(
    pontaState: PontaState.Barcode,
    onClickVariantA: (PontaState.Barcode) -> Unit,
    croppedModifier: Modifier,
) {
    // Same wrapper shape as `AuPayCardVariantA`, with `BarcodeItemContent` supplying the body and
    // the click handling.
    surfaceNoClick(
        modifier = croppedModifier,
        shape = RoundedCornerShape(8.dp),
        color = SmartpassTheme.surfaceColors.card,
        content = {
            BarcodeItemContent(
                modifier = croppedModifier,
                onClick = onClickVariantA,
                state = pontaState,
            )
        },
    )
}

/**
 * Ponta ブースト
 */
@Composable
fun BoostBannerVariantA(
    boostState: PontaState.Boost,
    onClickVariantA: (PontaState.Boost) -> Unit,
    croppedModifier: Modifier,
) {
    // Dispatches on the `Boost` subtype. Both banner kinds fall back to `BoostErrorVariantA` once
    // their asset fails to load, using an `Error` built from the banner's `memberStatus`. A load
    // failure therefore looks the same as an explicit `Error` state.
    when (boostState) {
        is PontaState.Boost.LottieBanner -> {
            val lottieUrl = resolveLottieUrl(boostState.bannerData.imageUrl)
            // The Lottie composition is fetched asynchronously from the URL, and the returned
            // result object updates in place, which triggers recomposition when the load finishes
            // or fails.
            val compositionResult = rememberLottieComposition(LottieCompositionSpec.Url(lottieUrl))
            // `isFailure` is false while loading. During that time the else branch runs with a
            // null composition and `LottieAnimation` draws nothing until the data arrives.
            if (compositionResult.isFailure) {
                BoostErrorVariantA(
                    boostError = PontaState.Boost.Error(boostState.memberStatus),
                    onClickVariantA = onClickVariantA,
                    croppedModifier = croppedModifier,
                )
            } else {
                // Loops forever and crops to fill the sized slot. The clip keeps the 8dp corners
                // used by the other cards, and a tap reports the original `LottieBanner` state.
                LottieAnimation(
                    composition = compositionResult.value,
                    modifier = croppedModifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickableWithSound(
                            onClick = { onClickVariantA(boostState) },
                        ),
                    iterations = LottieConstants.IterateForever,
                    contentScale = ContentScale.Crop,
                )
            }
        }

        is PontaState.Boost.PngBanner -> {
            // `Size.ORIGINAL` asks Coil for the image at its native resolution instead of scaling
            // it to the laid-out size.
            val request = ImageRequest.Builder(LocalContext.current)
                .data(resolveImageUrl(boostState.bannerData.imageUrl))
                .size(Size.ORIGINAL)
                .build()
            // プレビュー時のみプレースホルダーを表示する
            val placeholder = if (LocalInspectionMode.current) {
                painterResource(R.drawable.no_campaign_v3)
            } else {
                null
            }
            // The painter starts the load and exposes an observable `state`. When the request
            // fails, `state` turns to `Error` and this branch recomposes into the error card.
            val painter = rememberAsyncImagePainter(request, placeholder = placeholder)
            // Only `Error` triggers the fallback. `Loading`, `Empty` and `Success` all draw the
            // `Image`, which stays blank while loading outside previews.
            if (painter.state is AsyncImagePainter.State.Error) {
                BoostErrorVariantA(
                    boostError = PontaState.Boost.Error(boostState.memberStatus),
                    onClickVariantA = onClickVariantA,
                    croppedModifier = croppedModifier,
                )
            } else {
                // No `contentScale` is given, so Compose's default `ContentScale.Fit` places the
                // bitmap inside the 6:1 slot.
                Image(
                    painter = painter,
                    contentDescription = "ponta_boost",
                    modifier = croppedModifier
                        .clip(RoundedCornerShape(8.dp))
                        .clickableWithSound(
                            onClick = { onClickVariantA(boostState) },
                        ),
                )
            }
        }

        is PontaState.Boost.Error -> BoostErrorVariantA(
            boostError = boostState,
            onClickVariantA = onClickVariantA,
            croppedModifier = croppedModifier,
        )
    }
}

/**
 * The callback is typed to the `Boost` parent, so one handler from `BoostBannerVariantA` serves
 * the banners, the explicit error state and the load-failure fallbacks.
 */
@Composable
fun BoostErrorVariantA(
    boostError: PontaState.Boost.Error,
    onClickVariantA: (PontaState.Boost) -> Unit,
    croppedModifier: Modifier,
) {
    surfaceNoClick(
        modifier = croppedModifier,
        shape = RoundedCornerShape(8.dp),
        color = SmartpassTheme.surfaceColors.card,
        content = {
            BoostErrorItemContent(
                modifier = croppedModifier,
                onClick = onClickVariantA,
                state = boostError,
            )
        },
    )
}

/**
 * ポイントガチャ
 */
@Composable
fun PointGachaSuccess(
    pontaState: PontaState.PointGacha.Success,
    onClickVariantA: (PontaState.PointGacha.Success) -> Unit,
    croppedModifier: Modifier,
) {
    // The image is a bundled drawable whatever the state holds.
    Image(
        painter = painterResource(R.drawable.gacha_default_variant_a),
        contentDescription = "ponta_pointExchange",
        modifier = croppedModifier
            .clip(RoundedCornerShape(8.dp))
            .clickableWithSound(
                onClick = { onClickVariantA(pontaState) },
            ),
    )
}

/**
 * Wraps `GachaErrorItemContent` in the shared 8dp card surface. The callback takes the
 * `PointGacha` parent type so the shelf's single gacha handler fits both the banner and this error
 * tile.
 */
@Composable
fun GachaError(
    pontaState: PontaState.PointGacha.Error,
    onClickVariantA: (PontaState.PointGacha) -> Unit,
    croppedModifier: Modifier,
) {
    surfaceNoClick(
        modifier = croppedModifier,
        shape = RoundedCornerShape(8.dp),
        color = SmartpassTheme.surfaceColors.card,
        content = {
            GachaErrorItemContent(
                modifier = croppedModifier,
                onClick = onClickVariantA,
                state = pontaState,
            )
        },
    )
}

/**
 * `isExpanded` uses `rememberSaveable`, so the open/closed state survives configuration changes.
 * The arrow points up while the card is open.
 */
@Composable
fun PointCard(
    pointState: PontaState.Point,
    onClickPoint: (PontaState.Point) -> Unit,
    onExpandedChange: (Boolean) -> Unit,
) {
    var isExpanded by rememberSaveable { mutableStateOf(false) }
    val icon = if (isExpanded) {
        R.drawable.icon_arrow_up
    } else {
        R.drawable.icon_arrow_down
    }
    // Only `PontaIdNotConnected` and `Data` count as members. Only members can expand the card;
    // for every other state a tap anywhere on the card goes straight to `onClickPoint`.
    val isMember = when (pointState) {
        is PontaState.Point.PontaIdNotConnected,
        is PontaState.Point.Data,
            -> true

        else -> false
    }
    // Bottom padding comes before `background`, so the 8dp gap lies outside the drawn card.
    // `background`, `border` and the click area all share the same 8dp shape.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
            .background(
                color = SmartpassTheme.backgroundColors.primary,
                shape = RoundedCornerShape(8.dp),
            )
            .border(width = 1.dp, color = SmartpassTheme.color.border.basicTertiary, shape = RoundedCornerShape(8.dp))
            .clickableWithSound(
                onClick = {
                    if (isMember) {
                        isExpanded = !isExpanded
                        // The flag is flipped before the callback, so the listener receives the
                        // new value: a closed card tapped once reports true.
                        onExpandedChange(isExpanded)
                    } else {
                        onClickPoint(pointState)
                    }
                },
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // `roundTop` mirrors `isMember`, and it controls whether the row draws the expand arrow.
        PointBalanceRow(
            pointState = pointState,
            iconId = icon,
            roundTop = isMember,
            onClickPoint = onClickPoint,
        )
        // The divider and footer appear only while expanded. The flag only flips in the member
        // branch, so in practice this is the member view.
        if (isExpanded) {
            horizontalDivider(
                modifier = Modifier.padding(horizontal = 8.dp),
                color = SmartpassTheme.color.border.basicTertiary,
            )
            PointFooter(
                point = pointState,
                onClickPoint = onClickPoint,
            )
        }
    }
}

/**
 * 合計ポイント表示（共通）
 */
@Composable
fun PointTotalLabel(
    formattedPoint: String,
) {
    // The inner `Row` is aligned `CenterStart`, which overrides the box's `TopStart` default. The
    // amount carries `weight(1f)`, is end-aligned and is ellipsized on one line, so a long number
    // is cut off while the "P" unit stays visible.
    Box(
        modifier = Modifier.fillMaxHeight(),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Both texts align by baseline, so the smaller unit style sits on the same line as the
            // digits.
            SmartpassText(
                text = formattedPoint,
                color = SmartpassTheme.color.text.primary,
                style = SmartpassTheme.typography.pointAmountSmall,
                modifier = Modifier
                    .weight(1f)
                    .alignByBaseline()
                    .semantics {
                        contentDescription = "aupay_point_amount"
                    },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.End,
            )
            SmartpassText(
                text = "P",
                color = SmartpassTheme.color.text.primary,
                style = SmartpassTheme.typography.pointUnitSmall,
                modifier = Modifier
                    .alignByBaseline()
                    .semantics {
                        contentDescription = "aupay_point_unit"
                    },
                maxLines = 1,
                textAlign = TextAlign.End,
            )
        }
    }
}

/**
 * ポイント フッター（確認ボタン）
 */
@Composable
fun PointFooter(
    point: PontaState.Point,
    onClickPoint: (PontaState.Point) -> Unit,
) {
    // A fixed 64dp row with 8dp vertical padding, leaving 48dp for content. The left column takes
    // the leftover width and stacks the logo-plus-`pontaPoint` line over the
    // icon-plus-`auMarketPoint` line. The link text on the right reports the point state through
    // `onClickPoint`.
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
            horizontalAlignment = Alignment.Start,
        ) {
            PointLogo(point = point)
            PointItem(point = point)
        }
        SmartpassText(
            text = stringResource(R.string.ponta_shelf_confirm),
            color = SmartpassTheme.color.text.link,
            style = SmartpassTheme.typography.label,
            modifier = Modifier.padding(8.dp).clickableWithSound(
                onClick = { onClickPoint(point) },
            ),
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * ポイント交換
 */
@Composable
fun PointExchangeBanner(
    pontaState: PontaState.PointExchange,
    onClickVariantA: (PontaState.PointExchange) -> Unit,
    croppedModifier: Modifier,
) {
    // `ShowCreative` and `ShowDefault` both render `PointExchangeImage`, each passed a new
    // instance built from the same banner field, and that instance is what a tap reports. Every
    // other subtype falls through to the error tile.
    when (pontaState) {
        is PontaState.PointExchange.ShowCreative -> PointExchangeImage(
            pontaState = PontaState.PointExchange.ShowCreative(pontaState.creativeBanner),
            onClickVariantA = onClickVariantA,
            croppedModifier = croppedModifier,
        )

        is PontaState.PointExchange.ShowDefault -> PointExchangeImage(
            pontaState = PontaState.PointExchange.ShowDefault(pontaState.defaultBanner),
            onClickVariantA = onClickVariantA,
            croppedModifier = croppedModifier,
        )

        else -> PointExchangeErrorVariantA(
            pontaState = pontaState,
            onClickVariantA = onClickVariantA,
            croppedModifier = croppedModifier,
        )
    }
}

@Composable
fun PointExchangeImage(
    pontaState: PontaState.PointExchange,
    onClickVariantA: (PontaState.PointExchange) -> Unit,
    croppedModifier: Modifier,
) {
    // Draws a bundled drawable regardless of which banner the state carries. The click returns the
    // state that was passed in.
    Image(
        painter = painterResource(R.drawable.point_exchange_default_variant_a),
        contentDescription = "ponta_pointExchange",
        modifier = croppedModifier
            .clip(RoundedCornerShape(8.dp))
            .clickableWithSound(
                onClick = { onClickVariantA(pontaState) },
            ),
    )
}

@Composable
fun PointExchangeErrorVariantA(
    pontaState: PontaState.PointExchange,
    onClickVariantA: (PontaState.PointExchange) -> Unit,
    croppedModifier: Modifier,
) {
    // Same 8dp card-surface wrapper as the other error tiles, with `PointExchangeErrorItemContent`
    // drawing the body.
    surfaceNoClick(
        modifier = croppedModifier,
        shape = RoundedCornerShape(8.dp),
        color = SmartpassTheme.surfaceColors.card,
        content = {
            PointExchangeErrorItemContent(
                modifier = croppedModifier,
                onClick = onClickVariantA,
                state = pontaState,
            )
        },
    )
}

/**
 * ポイントガチャバナー。
 */
@Composable
fun PointGachaBanner(
    pontaState: PontaState.PointGacha.Success,
    onClickVariantA: (PontaState.PointGacha.Success) -> Unit,
    croppedModifier: Modifier,
) {
    // Forwards a `Success` constructed from the incoming `url` alone, and that object is what a
    // tap on the gacha tile reports.
    PointGachaSuccess(
        pontaState = PontaState.PointGacha.Success(
            url = pontaState.url,
        ),
        onClickVariantA = onClickVariantA,
        croppedModifier = croppedModifier,
    )
}

@Composable
fun PointBalanceRow(
    pointState: PontaState.Point,
    iconId: Int,
    roundTop: Boolean,
    onClickPoint: (PontaState.Point) -> Unit,
) {
    // `Legal`, `PontaIdNotConnected`, `Error` and `Invalid` get the `ic_au` logo and "ポイント"; every
    // other subtype, `Data` included, gets `ic_ponta` and "Pontaポイント". The title doubles as the
    // logo's content description.
    val (logoId, title) = remember(pointState) {
        when (pointState) {
            is PontaState.Point.Legal,
            is PontaState.Point.PontaIdNotConnected,
            is PontaState.Point.Error,
            is PontaState.Point.Invalid,
                -> {
                R.drawable.ic_au to "ポイント"
            }

            else -> {
                R.drawable.ic_ponta to "Pontaポイント"
            }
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
            painter = painterResource(logoId),
            contentDescription = title,
        )
        Spacer(
            modifier = Modifier
                .width(4.dp),
        )
        SmartpassText(
            text = stringResource(R.string.ponta_shelf_point),
            color = SmartpassTheme.color.text.primary,
            style = SmartpassTheme.typography.label,
            overflow = TextOverflow.Clip,
            maxLines = 1,
        )
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // `Error` and `Invalid` replace the balance with a load prompt, padded 12dp to enlarge
            // its tap area, that reports the state through `onClickPoint`. All other states show
            // `PointBalanceText`.
            when (pointState) {
                is PontaState.Point.Error,
                is PontaState.Point.Invalid,
                    -> {
                    SmartpassText(
                        text = stringResource(R.string.ponta_shelf_needs_load),
                        color = SmartpassTheme.color.text.primary,
                        style = SmartpassTheme.typography.label,
                        modifier = Modifier
                            .padding(12.dp)
                            .clickableWithSound(
                                onClick = { onClickPoint(pointState) },
                            ),
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                else -> PointBalanceText(pointState)
            }
        }
        // The spacer and arrow are drawn only for member states, matching the states where
        // `PointCard` toggles expansion.
        if (roundTop) {
            Spacer(
                modifier = Modifier
                    .width(4.dp),
            )
            painterIcon(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = SmartpassTheme.color.text.secondary,
            )
        }
    }
}

@Composable
fun PointBalanceText(
    point: PontaState.Point,
) {
    // Reads `totalPoint`, unlike `PointValue` (`auMarketPoint`) and `PointAmount` (`pontaPoint`).
    // For 2500 the pair is "2,500" and "2,500 ポイント", and the second half becomes the row's content
    // description.
    val (formattedPoint, contentDescription) = remember(point) {
        if (point !is PontaState.Point.ShowPoint) {
            "----" to "表示不可"
        } else {
            val formatted = NumberFormat.getNumberInstance(Locale.US).format(point.totalPoint)
            formatted to "$formatted ポイント"
        }
    }
    Row(
        modifier = Modifier
            .padding(end = 4.dp)
            .semantics {
                this.contentDescription = contentDescription
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SmartpassText(
            text = formattedPoint,
            color = SmartpassTheme.color.text.primary,
            style = SmartpassTheme.typography.pointAmount,
            modifier = Modifier
                .alignByBaseline()
                .semantics {
                    this.contentDescription = "aupay_point_amount"
                },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        SmartpassText(
            text = "P",
            color = SmartpassTheme.color.text.primary,
            style = SmartpassTheme.typography.pointUnit,
            modifier = Modifier
                .alignByBaseline()
                .semantics {
                    this.contentDescription = "aupay_point_unit"
                },
            maxLines = 1,
        )
    }
}

/**
 * ポイントのロゴと値を表示する
 */
@Composable
internal fun PointLogo(point: PontaState.Point) {

    // Only `Data` gets the margin-less `ic_ponta` icon here, whereas `PointBalanceRow` lists four
    // states for its au logo. A state outside both lists therefore shows different logos in the
    // header and the footer.
    val (iconId, title) = remember(point) {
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
            painter = painterResource(iconId),
            contentDescription = title,
        )
        PointAmount(point = point)
    }
}

/**
 * ポイント値を表示する
 */
@Composable
internal fun PointAmount(point: PontaState.Point) {
    // Same placeholder and formatting rule as `PointValue`, but applied to `pontaPoint`. Only the
    // formatted digits reach `PointTotalLabel`.
    val (formattedPoint, _) = remember(point) {
        if (point !is PontaState.Point.ShowPoint) {
            "----" to "表示不可"
        } else {
            val formatted = NumberFormat.getNumberInstance(Locale.US).format(point.pontaPoint)
            formatted to "$formatted ポイント"
        }
    }
    PointTotalLabel(
        formattedPoint = formattedPoint,
    )
}

/**
 * Every callback defaults to a no-op, so previews can pass only `uiState`. `state` is handed to
 * the scaffold as its list state.
 */
@Composable
fun PontaShelfVariantA(
    uiState: TabOsusumeViewModel.PontaPointUiState.Success,
    onTitleTap: (HomeTitleSettings.FrameData) -> Unit = {},
    onBarcodeClick: (PontaState.Barcode, HomeTitleSettings.FrameData) -> Unit = { _, _ -> },
    onPointClick: (PontaState.Point, HomeTitleSettings.FrameData) -> Unit = { _, _ -> },
    onBoostClick: (PontaState.Boost, HomeTitleSettings.FrameData) -> Unit = { _, _ -> },
    onAuPayClick: (PontaState.AuPay, HomeTitleSettings.FrameData) -> Unit = { _, _ -> },
    onPointExchangeClick: (PontaState.PointExchange, HomeTitleSettings.FrameData) -> Unit = { _, _ -> },
    onPointGachaClick: (PontaState.PointGacha, HomeTitleSettings.FrameData) -> Unit = { _, _ -> },
    onExpandedChange: (Boolean, HomeTitleSettings.FrameData) -> Unit = { _, _ -> },
    state: ScrollableState? = null,
    onImpression: (HomeTitleSettings.FrameData) -> Unit = {},
) {
    val frame = uiState.frame
    val card = frame.card
    // `titleArea` is nullable, so both title and subtitle become null when the frame has no title
    // area.
    val titleData = frame.titleArea?.title
    val subTitleData = frame.titleArea?.subTitle
    val contents = uiState.pontaState

    // Title text taps go to `onTitleTap` and the scaffold's `onTitleClick` goes to `onImpression`,
    // both with the whole frame.
    HomeFrameScaffold(
        card = card,
        title = titleData,
        onTitleTextClick = { onTitleTap(frame) },
        subTitle = subTitleData,
        listState = state,
        onTitleClick = { onImpression(frame) },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(innerPadding),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Width is capped at 500dp with a 6:1 aspect ratio: a 360dp-wide slot is 60dp tall,
            // and the cap limits the height to about 83dp.
            BoostBannerVariantA(
                boostState = contents.boost,
                onClickVariantA = { onBoostClick(it, frame) },
                croppedModifier = Modifier.widthIn(max = 500.dp).aspectRatio(6 / 1f),
            )
            // The barcode and `AuPayCardVariantA` tiles split the width left after two fixed 54dp
            // tiles and three 8dp gaps. At 360dp that leaves 360 − 108 − 24 = 228dp, so each gets
            // 114dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                BarcodeCardVariantA(
                    pontaState = contents.barcode,
                    onClickVariantA = { onBarcodeClick(it, frame) },
                    croppedModifier = Modifier.fillMaxHeight().weight(1f),
                )
                AuPayCardVariantA(
                    pontaState = contents.auPay,
                    onClickVariantA = { onAuPayClick(it, frame) },
                    croppedModifier = Modifier.fillMaxHeight().weight(1f),
                )
                PointExchangeBanner(
                    pontaState = contents.pointExchange,
                    onClickVariantA = { onPointExchangeClick(it, frame) },
                    croppedModifier = Modifier.width(54.dp).height(72.dp),
                )
                // The gacha tile is chosen by subtype: `Success` shows the banner and `Error`
                // shows the error tile, both sized 54×72dp like the exchange tile.
                when (val pointGacha = contents.pointGacha) {
                    is PontaState.PointGacha.Success -> PointGachaBanner(
                        pontaState = pointGacha,
                        onClickVariantA = { onPointGachaClick(it, frame) },
                        croppedModifier = Modifier.width(54.dp).height(72.dp),
                    )

                    is PontaState.PointGacha.Error -> GachaError(
                        pontaState = pointGacha,
                        onClickVariantA = { onPointGachaClick(it, frame) },
                        croppedModifier = Modifier.width(54.dp).height(72.dp),
                    )
                }
            }
            // The point card sits below the tile row at full width. Its expansion changes are
            // reported together with the frame.
            PointCard(
                pointState = contents.point,
                onClickPoint = { onPointClick(it, frame) },
                onExpandedChange = { onExpandedChange(it, frame) },
            )
        }
    }
}
