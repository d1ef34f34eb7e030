/*
 * Draws a fixed-height promotion card whose left and right visuals are each either a Lottie
 * animation or a bitmap fetched by URL, with an optional dimming label when the coupon is used.
 * LawsonPromotion picks the overlay flag from the state's type and hands everything to
 * PromotionCard. PromotionCard stacks the two visuals and the overlay in one Box. PromotionVisual
 * routes each URL by its type to LottieImage or PromotionImage. The one onFailed callback is
 * shared by both visuals, so the caller cannot tell which side failed.
 */
package com.lanretix.smartpass.ui.home.promotion

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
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
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.LightDarkUrl
import com.lanretix.smartpass.core.model.LottieImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.resolveLottieUrl
import com.lanretix.smartpass.ui.component.surfaceNoClick

@Composable
fun LawsonPromotion(
    onClick: (PromotionState.Content) -> Unit,
    promotionState: PromotionState.Content,
    contentPadding: PaddingValues,
    onFailed: () -> Unit,
    modifier: Modifier,
) {
    // The overlay is shown only when the state is the CouponUsed subtype; every other Content
    // state renders the same card without it.
    PromotionCard(
        onClick = onClick,
        promotionState = promotionState,
        usedCouponOverlay = promotionState is PromotionState.CouponUsed,
        contentPadding = contentPadding,
        onFailed = onFailed,
        modifier = modifier,
    )
}

@Composable
fun PromotionCard(
    onClick: (PromotionState.Content) -> Unit,
    promotionState: PromotionState.Content,
    usedCouponOverlay: Boolean,
    contentPadding: PaddingValues,
    onFailed: () -> Unit,
    modifier: Modifier,
) {
    val cardShape = RoundedCornerShape(8.dp)
    // Modifiers apply outer to inner, so contentPadding sits outside the 52dp height and outside
    // the click area. With PaddingValues(horizontal = 12.dp), the card is 24dp narrower than its
    // parent and exactly 52dp tall, and taps in the padding do nothing.
    surfaceNoClick(
        modifier = modifier
            .fillMaxWidth()
            .padding(contentPadding)
            .height(52.dp)
            .clickableWithSound(onClick = PromotionStateClickAction(onClick, promotionState, 0)),
        shape = cardShape,
        backgroundColor = SmartpassTheme.surfaceColors().card,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Later children of a Box draw on top, so the right visual comes first. Where the two
            // visuals meet, the left one covers it, and the overlay added last covers both. Each
            // visual keeps its own aspect ratio within the full height, anchored to its edge.
            PromotionVisual(
                image = promotionState.rightImage,
                onFailed = onFailed,
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd),
            )
            PromotionVisual(
                image = promotionState.leftImage,
                onFailed = onFailed,
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.CenterStart),
            )
            if (usedCouponOverlay) {
                UsedCouponOverlay(
                    modifier = Modifier
                        .fillMaxSize(),
                )
            }
        }
    }
}

@Composable
private fun PromotionVisual(
    image: LightDarkUrl,
    onFailed: () -> Unit,
    modifier: Modifier,
) {
    // Dispatches on the runtime type of the light/dark URL. LottieImageUrl goes to the animation
    // path and ImageUrl goes to the bitmap path.
    when (image) {
        is LottieImageUrl -> LottieImage(url = image, onFailed = onFailed, modifier = modifier)
        is ImageUrl -> PromotionImage(url = image, onFailed = onFailed, modifier = modifier)
    }
}

@Composable
private fun LottieImage(
    url: LottieImageUrl,
    onFailed: () -> Unit,
    modifier: Modifier,
) {
    val imageUrl = resolveLottieUrl(url)
    val composition = rememberLottieComposition(LottieCompositionSpec.Url(imageUrl))
    // onFailed is called from the composition body, so it runs again on every recomposition while
    // the load stays failed. The failed visual draws nothing.
    if (composition.isFailure) {
        onFailed()
    } else {
        // While loading, composition.value is still null and nothing shows. Once it arrives, it
        // loops endlessly and is cropped to fill the given bounds.
        LottieAnimation(
            composition = composition.value,
            modifier = modifier,
            isPlaying = true,
            iterations = LottieConstants.IterateForever,
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun PromotionImage(
    url: ImageUrl,
    onFailed: () -> Unit,
    modifier: Modifier,
) {
    // Size.ORIGINAL asks for the image at its own pixel size instead of the laid-out size. The
    // local drawable is used as a loading placeholder only in inspection mode. At runtime nothing
    // shows until the image loads.
    val painter = rememberAsyncImagePainter(
        model = ImageRequest.Builder(LocalContext.current)
            .data(resolveImageUrl(url))
            .size(Size.ORIGINAL)
            .build(),
        placeholder = if (LocalInspectionMode.current) {
            painterResource(R.drawable.ic_au_point_light)
        } else {
            null
        },
    )
    // As with the Lottie path, an error state calls onFailed on each recomposition and draws
    // nothing. A null contentDescription marks the image as decorative for accessibility.
    if (painter.state is AsyncImagePainter.State.Error) {
        onFailed()
    } else {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
private fun UsedCouponOverlay(modifier: Modifier) {
    // The scrim fills the whole card to dim both visuals. The label is centred on a rounded pill,
    // kept to one line and ellipsized when too long.
    Box(
        modifier = modifier
            .background(SmartpassTheme.color.overlay.scrim),
        contentAlignment = Alignment.TopStart,
    ) {
        SmartpassText(
            text = stringResource(R.string.lawson_promo_used_coupon_overlay_text),
            modifier = Modifier
                .align(Alignment.Center)
                .background(
                    color = SmartpassTheme.color.overlay.basicSecondary,
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(4.dp),
            color = SmartpassTheme.color.content.basicWhiteFixed,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SmartpassTheme.typography.label,
        )
    }
}
