/*
 * Shows a dismissible promotion card on the home screen. Its media is either a Lottie animation or
 * an image fetched with Coil, chosen by the campaign's image type and by whether the system is in
 * dark theme. HomePromotion reads its state from TabOsusumeViewModel and starts loading the media.
 * The card slides in from the bottom only after the load succeeds and the state asks for a
 * refresh, and that same effect clears needsRefresh on the view model. The card stays hidden while
 * the state reports scrolling, and the media is sized against the full width and a quarter of the
 * height, minus padding.
 */
package com.lanretix.smartpass.ui.home.promotion

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.lanretix.smartpass.core.model.HomePromotion
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.IconButton
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

@Composable
fun HomePromotion(
    viewModel: TabOsusumeViewModel,
    onClick: (String) -> Unit,
) {
    // Collected on every recomposition. The early returns below skip the rest, including the
    // remembered flag and the launched effect, so both exist only while the promotion can show and
    // has a campaign.
    val promotionUiState = viewModel.homePromotionUiStateFlow.collectAsState().value
    if (!promotionUiState.canShow) return
    val campaign = promotionUiState.campaign ?: return
    // Starts false, so the card stays hidden until the effect at the bottom sets it once the media
    // has loaded. Because the early returns above can drop this part of the composition, the flag
    // starts over at false when it comes back.
    var isClosed by remember { mutableStateOf(false) }
    val isDarkTheme = isSystemInDarkTheme()
    val imageUrl = campaign.imageUrl.selectUrl(isDarkTheme)

    val isLottie = campaign.imageType == HomePromotion.ImageType.Lottie
    // Only one of composition and painter is built: a Lottie campaign gets a null painter and an
    // image campaign gets a null composition. The composition stays null until the URL finishes
    // loading.
    val composition = if (isLottie) {
        rememberLottieComposition(LottieCompositionSpec.Url(imageUrl)).value
    } else {
        null
    }
    val painter = if (!isLottie) {
        // Size.ORIGINAL asks Coil for the image at its own pixel size, so the intrinsic size read
        // in HomePromotionImage comes from the source image rather than from the layout.
        rememberAsyncImagePainter(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .size(Size.ORIGINAL)
                .build()
        )
    } else {
        null
    }
    // Gates the reveal. It is true only once the composition exists or the painter reports
    // Success, and loading or error states keep it false.
    val isSuccessLoaded = if (isLottie) {
        composition != null
    } else {
        val state = painter?.state
        (state as? AsyncImagePainter.State.Success) != null
    }
    BoxWithConstraints(
        propagateMinConstraints = false
    ) {
        // Both limits are in pixels, and the height cap is a quarter of the available height: 2400
        // px gives 600 px.
        val maxWidth = constraints.maxWidth
        val maxHeight = constraints.maxHeight / 4
        // An offset of it, the full content height, makes the card enter from below its own bounds
        // and leave toward them, each over 300 ms.
        AnimatedVisibility(
            visible = isClosed && !promotionUiState.isScrolling,
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing)
            ) { it },
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = 300, easing = FastOutLinearInEasing)
            ) { it }
        ) {
            // With interactionSource and indication set to null, a tap shows no ripple. The tap is
            // logged through the view model's analytics before the URL is passed to the caller.
            Surface(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(horizontal = 8.dp, vertical = 8.dp)
                    .clickable(
                        interactionSource = null,
                        indication = null,
                        onClick = PromotionClickAction(
                            onClick = { url ->
                                viewModel.homePromotionAnalytics.sendTap(campaign)
                                onClick(url)
                            },
                            uiState = promotionUiState,
                            caseIndex = 0,
                        ),
                    ),
                color = SmartpassTheme.surfaceColors.card,
                border = BorderStroke(1.dp, SmartpassTheme.colors.border.primary),
                shape = RoundedCornerShape(8.dp)
            ) {
                // Converts the 8 dp padding to pixels and doubles it for both sides. At density
                // 2.75 that is 22 px, so 44 px is taken from each limit.
                val padding = (LocalDensity.current.run { 8.dp.toPx() }.toInt() * 2)
                val maxBoxWidth = maxWidth - padding
                val maxBoxHeight = maxHeight - padding

                Surface(
                    modifier = Modifier.padding(8.dp),
                    color = Color.Transparent
                ) {
                    // A Lottie campaign is drawn even while composition is still null, but an
                    // image is drawn only if the painter was built.
                    when (campaign.imageType) {
                        HomePromotion.ImageType.Lottie ->
                            HomePromotionLottie(maxBoxWidth, maxBoxHeight, composition)

                        HomePromotion.ImageType.Image ->
                            if (painter != null) {
                                HomePromotionImage(maxBoxWidth, maxBoxHeight, painter)
                            }
                    }
                }
                // Declared after the media so it draws on top of it, at the card's top-end corner.
                CloseButton(
                    homePromotionViewModel = viewModel,
                    modifier = Modifier.align(Alignment.TopEnd)
                )
            }
        }

        // Keyed on both values so it runs again whenever either changes. When both are true, it
        // reveals the card and writes needsRefresh = false back to the view model, so the same
        // refresh cannot trigger the reveal twice.
        LaunchedEffect(promotionUiState.needsRefresh, isSuccessLoaded) {
            if (promotionUiState.needsRefresh && isSuccessLoaded) {
                isClosed = true
                viewModel.homePromotionUiState.value =
                    viewModel.homePromotionUiState.value.copy(needsRefresh = false)
            }
        }
    }
}

/**
 * Delegates dismissal to closeHomePromotion on the view model. The 20 dp icon has no content
 * description.
 */
@Composable
fun CloseButton(
    homePromotionViewModel: TabOsusumeViewModel,
    modifier: Modifier = Modifier,
) {
    IconButton(
        onClick = {
            homePromotionViewModel.closeHomePromotion()
        },
        modifier = modifier.padding(top = 4.dp, end = 4.dp).size(20.dp),
        content = {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null
            )
        }
    )
}

/**
 * Draws nothing once the painter reaches the Error state. If the loaded image, stretched to the
 * full box width, would be taller than maxBoxHeight, it gets a fixed height equal to the cap and
 * uses FillHeight. Otherwise it wraps its height and fills the width. For example, a 500x400 image
 * with maxBoxWidth 1000 scales to a height of 800, so a cap of 600 selects FillHeight. Until
 * Success, isOverHeight stays false and the image wraps its height.
 */
@Composable
fun HomePromotionImage(
    maxBoxWidth: Int,
    maxBoxHeight: Int,
    painter: AsyncImagePainter,
) {
    if (painter.state !is AsyncImagePainter.State.Error) {
        val state = painter.state
        // Taller than the available height when scaled to the full width
        val isOverHeight = state is AsyncImagePainter.State.Success &&
            maxBoxWidth / state.painter.intrinsicSize.width * state.painter.intrinsicSize.height > maxBoxHeight
        Box {
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .run {
                        if (isOverHeight) {
                            height(with(LocalDensity.current) { maxBoxHeight.toDp() })
                        } else {
                            wrapContentHeight()
                        }
                    },
                contentScale = if (isOverHeight) {
                    ContentScale.FillHeight
                } else {
                    ContentScale.FillWidth
                },
                painter = painter,
                contentDescription = null
            )
        }
    }
}

/**
 * Sets the animation height to the composition bounds scaled to maxBoxWidth, capped at
 * maxBoxHeight, and loops forever. With maxBoxWidth 1000 and bounds of 300x150, the height is 500
 * px with FillWidth. Bounds of 300x300 would give 1000, so a 600 cap applies instead, with
 * FillHeight. A null composition falls back to 1x1 bounds, which gives a height equal to
 * maxBoxWidth before the cap.
 */
@Composable
fun HomePromotionLottie(
    maxBoxWidth: Int,
    maxBoxHeight: Int,
    composition: LottieComposition?,
) {
    val width = composition?.bounds?.width()?.run { toFloat() } ?: 1f
    val height = composition?.bounds?.height()?.run { toFloat() } ?: 1f
    val heightByWidth = maxBoxWidth / width * height
    Box {
        val density = LocalDensity.current
        LottieAnimation(
            modifier = Modifier
                .fillMaxWidth()
                .height(
                    if (heightByWidth > maxBoxHeight) {
                        with(density) { maxBoxHeight.toDp() }
                    } else {
                        with(density) { heightByWidth.toDp() }
                    }
                ),
            contentScale = if (heightByWidth > maxBoxHeight) {
                ContentScale.FillHeight
            } else {
                ContentScale.FillWidth
            },
            iterations = LottieConstants.IterateForever,
            composition = composition
        )
    }
}
