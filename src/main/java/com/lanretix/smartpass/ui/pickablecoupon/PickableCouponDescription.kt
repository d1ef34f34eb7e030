/*
 * Lays out a coupon description as an optional primary text followed by a group holding an
 * optional themed image and an optional secondary text. A null parameter simply drops its element,
 * so any mix of the three can be shown. The image uses the same approach as the confirm dialog:
 * the URL is chosen for the light or dark theme, loaded at its original size with Coil, and left
 * out when loading fails.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * The caller's modifier is applied to the outer column before fillMaxWidth, so the description
 * always spans the full available width.
 */
@Composable
fun PickableCouponDescription(
    modifier: Modifier,
    primaryText: String?,
    imageUrl: ImageUrl?,
    secondaryText: String?,
) {
    // Puts 12dp between the primary text and the image-and-secondary-text group.
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The primary text is body style in the primary content colour.
        primaryText?.let { text ->
            SmartpassText(
                text = text,
                color = SmartpassTheme.color.content.basicPrimary,
                style = SmartpassTheme.typography.bodyStyle,
                textAlign = TextAlign.Start,
            )
        }
        // Keeps the image and the secondary text 4dp apart, so they read as one unit under the
        // primary text.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Here selectUrl is called inside data() instead of being resolved beforehand, so any
            // non-null imageUrl always builds a request. The placeholder icon appears only in
            // inspection mode.
            imageUrl?.let { url ->
                val painter = rememberAsyncImagePainter(
                    ImageRequest.Builder(LocalContext.current)
                        .data(url.selectUrl(isSystemInDarkTheme()))
                        .size(Size.ORIGINAL)
                        .build(),
                    placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.icon) else null,
                )
                // The image is left out when it fails to load
                if (painter.state !is AsyncImagePainter.State.Error) {
                    // FillWidth scales the image to the column width and keeps its aspect ratio.
                    // With no contentDescription, it is treated as decorative.
                    Image(
                        modifier = Modifier
                            .fillMaxWidth(),
                        painter = painter,
                        contentDescription = null,
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }
            // The secondary text uses a smaller style and the secondary content colour than the
            // primary text.
            secondaryText?.let { text ->
                SmartpassText(
                    text = text,
                    color = SmartpassTheme.color.content.basicSecondary,
                    style = SmartpassTheme.typography.bodyS,
                    textAlign = TextAlign.Start,
                )
            }
        }
    }
}
