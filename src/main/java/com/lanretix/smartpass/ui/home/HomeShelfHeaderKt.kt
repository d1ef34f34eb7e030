/*
 * Draws the headers that sit above home-screen shelves. ShelfHeaderRow is the shared core: a title
 * with an optional leading image, an arrow shown when the title is tappable, and a "show all"
 * button at the end. ShelfTitle wraps that row for a HomeTitle.Title model and adds a subtitle
 * below it. HomeShelfHeader wraps it for a plain string and can add a history button. Images load
 * asynchronously with Coil or Lottie, and failed loads draw nothing, so the surrounding layout
 * closes up around them.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import androidx.compose.foundation.clickable
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.HomeTitle
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.LightDarkUrl
import com.lanretix.smartpass.core.model.LottieImageUrl
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.Text
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.resolveLottieUrl

/**
 * Enabled title with an empty link, no subtitle and no version bounds; its titleName is non-empty,
 * so ShelfTitle draws a header row for it, and SubTitle.NONE adds nothing below.
 */
internal val DefaultShelfTitle = HomeTitle.Title(
    category = HomeTitle.Title.Category.PontaPassPremiumDeal,
    enable = true,
    titleName = "ショッピング",
    linkUrl = "",
    subTitle = HomeTitle.Title.SubTitle.NONE,
    minVersion = null,
    versionUp = null,
)

/**
 * Picks the loader by the runtime type of the URL: a Lottie URL plays an animation, a plain image
 * URL loads a picture, and any other LightDarkUrl subtype draws nothing.
 */
@Composable
internal fun ShelfImage(url: LightDarkUrl, modifier: Modifier) {
    when (url) {
        is LottieImageUrl -> {
            // The composition loads asynchronously; its value is null until loading finishes, and
            // the state change recomposes this function.
            val composition = rememberLottieComposition(LottieCompositionSpec.Url(resolveLottieUrl(url)))
            // Returning composes nothing, so the modifier's size is not reserved and a
            // neighbouring title shifts into the empty space.
            if (composition.isFailure) {
                return
            }

            // The third positional argument starts playback immediately; the animation loops
            // forever and is cropped to fill the modifier bounds.
            LottieAnimation(
                composition.value,
                modifier,
                true,
                iterations = LottieConstants.IterateForever,
                contentScale = ContentScale.Crop,
            )
        }

        is ImageUrl -> {
            // Read before the remember call because ImageRequest.Builder needs an Android context.
            val context = LocalContext.current
            // ORIGINAL loads the image at full resolution instead of at the laid-out size. The
            // sample drawable is used only in inspection mode, where no network load happens, so
            // previews still show a picture.
            val asyncImagePainter = rememberAsyncImagePainter(
                model = ImageRequest
                    .Builder(context)
                    .data(resolveImageUrl(url))
                    .size(coil.size.Size.ORIGINAL) // Set the target size to load the image at.
                    .build(),
                placeholder = if (LocalInspectionMode.current) { // 事前描画用
                    painterResource(id = R.drawable.sample_haikei)
                } else { // 本番用
                    null
                },
            )
            // An Error draws nothing, but the loading and empty states still compose the Image, so
            // it occupies the modifier's size before the picture arrives.
            when (asyncImagePainter.state) {
                is AsyncImagePainter.State.Error -> { // 画像取得エラー
                }

                else -> { // エラー以外
                    Image(painter = asyncImagePainter, contentDescription = null, modifier = modifier)
                }
            }
        }

        else -> {}
    }
}

/**
 * Shows the header row only for a non-null, non-empty titleName, and always tries the subtitle, so
 * a subtitle can appear without a title; the modifier goes to the row, not to the Column.
 */
@Composable
internal fun ShelfTitle(
    title: HomeTitle.Title,
    modifier: Modifier,
    horizontalSpace: Dp,
    iconTint: Color,
    onClickTitle: (() -> Unit)?,
    onClickShowAll: (() -> Unit)? = null,
    applyLightButtonStyle: Boolean,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val titleName = title.titleName
        if (!titleName.isNullOrEmpty()) {
            ShelfHeaderRow(
                title = titleName,
                modifier = modifier,
                horizontalSpace = horizontalSpace,
                iconTint = iconTint,
                imageUrl = null,
                onClickTitle = onClickTitle,
                onClickShowAll = onClickShowAll,
                applyLightButtonStyle = applyLightButtonStyle,
            )
        }

        // Called outside the titleName check, so an empty title still leaves its subtitle visible.
        ShelfSubTitle(subTitle = title.subTitle)
    }
}

/**
 * The title is tappable only when onClickTitle is set, and the "show all" button appears only when
 * onClickShowAll is set; each null callback removes its control entirely.
 */
@Composable
internal fun ShelfHeaderRow(
    title: String,
    modifier: Modifier = Modifier,
    horizontalSpace: Dp = 8.dp,
    iconTint: Color = SmartpassTheme.colors.text.secondary,
    imageUrl: LightDarkUrl? = null,
    onClickTitle: (() -> Unit)? = null,
    onClickShowAll: (() -> Unit)? = null,
    applyLightButtonStyle: Boolean,
) {
    // clickable comes before padding, so the tap area includes the 16dp side padding; indication =
    // null means a tap shows no ripple.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .let { if (onClickTitle != null) it.clickable(indication = null, interactionSource = null, onClick = onClickTitle) else it }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives this inner row all the width the "show all" button leaves, which pushes
        // the button to the end of the row.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(horizontalSpace),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 画像がある場合は表示
            if (imageUrl != null) {
                ShelfImage(
                    url = imageUrl,
                    modifier = Modifier.size(32.dp),
                )
            }

            // fill = false lets the text shrink to make room but never stretch, so the arrow sits
            // right after the text rather than at the far edge.
            Text(
                text = title,
                modifier = Modifier.weight(1f, fill = false),
                color = SmartpassTheme.colors.text.primary,
                style = SmartpassTheme.typography.title,
            )

            // リンクタイトルの場合のみ表示する「>」アイコン
            if (onClickTitle != null) {
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = iconTint,
                )
            }
        }

        // すべて表示ボタン
        if (onClickShowAll != null) {
            Button(
                text = stringResource(id = R.string.home_cell_show_all),
                onClick = onClickShowAll,
                style = when (!AppRepository.isDarkMode && applyLightButtonStyle) {
                    true -> ButtonStyle.NeutralWhite
                    false -> ButtonStyle.Neutral
                },
                size = ButtonSize.Small,
                icon = {
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                    )
                },
            )
        }
    }
}

/**
 * NONE and an empty text both compose nothing, so neither adds padding or a blank line under the
 * title.
 */
@Composable
internal fun ShelfSubTitle(subTitle: HomeTitle.Title.SubTitle) {
    when (subTitle) {
        is HomeTitle.Title.SubTitle.NONE -> {}
        is HomeTitle.Title.SubTitle.Text -> {
            if (subTitle.name.isEmpty()) {
                return
            }

            Text(
                text = subTitle.name,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = SmartpassTheme.colors.text.primary,
                style = SmartpassTheme.typography.caption,
            )
        }

        is HomeTitle.Title.SubTitle.Image -> {
            val context = LocalContext.current

            // Every subtitle image is scaled to this height, and its width follows the image's
            // aspect ratio.
            val imageHeight = 15.dp
            val modifier = Modifier.padding(horizontal = 16.dp)
            val asyncImagePainter = rememberAsyncImagePainter(
                model = ImageRequest
                    .Builder(context)
                    .data(subTitle.image.selectUrl(isSystemInDarkTheme()))
                    .size(coil.size.Size.ORIGINAL) // Set the target size to load the image at.
                    .build(),
                placeholder = if (LocalInspectionMode.current) { // 事前描画用
                    painterResource(id = R.drawable.sample_haikei)
                } else { // 本番用
                    null
                },
            )
            // Only Success draws, so the subtitle takes no space while loading or after an error,
            // and the layout grows when the image arrives.
            when (asyncImagePainter.state) {
                is AsyncImagePainter.State.Success -> { // 成功
                    // 画像の縦横比を保ったまま高さを揃える
                    val intrinsicHeight = asyncImagePainter.intrinsicSize.height.dp
                    val intrinsicWidth = asyncImagePainter.intrinsicSize.width.dp
                    val scale = imageHeight / intrinsicHeight
                    Image(
                        painter = asyncImagePainter,
                        contentDescription = null,
                        modifier = modifier
                            .size(
                                width = intrinsicWidth * scale,
                                height = intrinsicHeight * scale,
                            ),
                        contentScale = ContentScale.FillHeight,
                    )
                }

                else -> { // ロード中 || 画像取得エラー || 画像URL無し
                }
            }
        }
    }
}

/**
 * Header of a home shelf: the title row with an optional image and a "show all" button, then an
 * optional history button. A null callback leaves its control out: no onClick means the title is
 * not tappable and shows no arrow.
 */
@Composable
fun HomeShelfHeader(
    title: String,
    modifier: Modifier = Modifier,
    image: LightDarkUrl? = null,
    onClick: (() -> Unit)? = null,
    onClickMore: (() -> Unit)? = null,
    onClickHistory: (() -> Unit)? = null,
    highlighted: Boolean = false,
) {
    // The caller's modifier applies to this Column, so the row itself uses its defaults of 8dp
    // spacing and the secondary text colour for the arrow.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // highlighted only chooses the button style; in dark mode it has no effect.
        ShelfHeaderRow(
            title = title,
            imageUrl = image,
            onClickTitle = onClick,
            onClickShowAll = onClickMore,
            applyLightButtonStyle = highlighted,
        )
        // The 16dp padding lines the history button up with the row's side padding.
        if (onClickHistory != null) {
            HistoryButton(
                modifier = Modifier.padding(horizontal = 16.dp),
                onHistoryClick = onClickHistory,
            )
        }
    }
}
