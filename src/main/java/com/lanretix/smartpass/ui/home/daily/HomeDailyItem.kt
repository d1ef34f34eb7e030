/*
 * Builds the parts of a fixed 78 by 112 dp daily tile: a clickable rounded surface, a full-tile
 * image, a one-line centred title and a small content icon. DailyTitleSemantics puts the title on
 * the outer node as its content description, while DailyContentImage hides the visible title text
 * from accessibility. DailyContentImage loads its icon through Coil when a URL is given, and uses
 * a bundled drawable when no URL is given or the load fails. rememberOffImagePainter asks Coil to
 * decode an image at the tile's pixel size, which matches the size DailyImage draws at.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surface

/**
 * ItemWidth and ItemHeight are shared by the surface, DailyImage and the decode size in
 * rememberOffImagePainter, so changing either one resizes all three together.
 */
private val ItemWidth = 78.dp

private val ItemHeight = 112.dp

private val ContentImageSize = 40.dp

@Composable
internal fun HomeDailyLayout(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    hasBorder: Boolean = true,
    content: @Composable () -> Unit
) {
    // When hasBorder is false, the border is null and the tile has no stroke.
    surface(
        onClick = onClick,
        modifier = modifier.size(ItemWidth, ItemHeight),
        shape = RoundedCornerShape(10.dp),
        color = colorResource(id = R.color.daily_contents_item),
        border = if (hasBorder) BorderStroke(
            1.dp, colorResource(id = R.color.daily_contents_item_stroke)
        ) else null,
        content = content
    )
}

@Composable
internal fun DailyImage(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier.size(ItemWidth, ItemHeight)
    )
}

@Composable
internal fun DailyTitle(modifier: Modifier, title: String) {
    // Sizes are given in dp and then converted to sp, so the text keeps the same physical size
    // whatever the user's font scale is.
    val density = LocalDensity.current
    // Longer titles use a smaller style and font size
    val style = if (title.length > 5) {
        SmartpassTheme.typography.labelSmall
    } else {
        SmartpassTheme.typography.labelS
    }
    // The cut-off is more than five characters. For example, a five-letter title gets 12 dp text
    // on a 16 dp line, while a seven-letter title gets 9 dp text on a 12 dp line.
    val fontSize = if (title.length > 5) {
        with(density) { 9.dp.toSp() }
    } else {
        with(density) { 12.dp.toSp() }
    }
    val lineHeight = if (title.length > 5) {
        with(density) { 12.dp.toSp() }
    } else {
        with(density) { 16.dp.toSp() }
    }

    // The 18 dp box, together with maxLines 1 and ellipsis, keeps even long titles to a single
    // truncated line.
    Box(
        modifier = modifier
            .height(18.dp),
        contentAlignment = Alignment.Center
    ) {
        SmartpassText(
            text = title,
            color = colorResource(id = R.color.daily_contents_item_text),
            fontSize = fontSize,
            textAlign = TextAlign.Center,
            lineHeight = lineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            textStyle = style
        )
    }
}

@Composable
internal fun DailyTitleSemantics(title: String, modifier: Modifier = Modifier) {
    // The description is set on the outer node because DailyContentImage hides its own title text
    // from accessibility.
    DailyContentImage(
        modifier = modifier
            .semantics { contentDescription = title },
        title = title
    )
}

@Composable
internal fun DailyContentImage(modifier: Modifier = Modifier, title: String, contentUrl: String? = null) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        DailyTitle(
            modifier = Modifier
                .padding(top = 8.dp)
                .padding(horizontal = 7.dp)
                .align(Alignment.TopCenter)
                .semantics { hideFromAccessibility() },
            title = title
        )
        // This local value shadows the parameter, so the caller's modifier reaches only the outer
        // Box and the icon starts from a fresh Modifier.
        val modifier = Modifier
            .padding(bottom = 20.dp)
            .size(ContentImageSize)
            .align(Alignment.BottomCenter)
        // A null or empty URL skips the network load and shows the bundled drawable directly.
        if (!contentUrl.isNullOrEmpty()) {
            val context = LocalContext.current
            val imageRequest =
                ImageRequest.Builder(context).data(contentUrl).crossfade(100).build()
            // The same drawable is drawn as the error painter if the request fails.
            AsyncImage(
                model = imageRequest,
                contentDescription = null,
                modifier = modifier,
                error = painterResource(R.drawable.daily_content_custom_ui_error_pic)
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.daily_content_custom_ui_error_pic),
                contentDescription = null,
                modifier = modifier
            )
        }
    }
}

@Composable
internal fun rememberOffImagePainter(offImageUrl: String): AsyncImagePainter {
    val context = LocalContext.current
    val density: Density = LocalDensity.current
    // The request size is in pixels; at density 2.0 the tile becomes 156 by 224 px, so Coil
    // decodes no larger than the tile.
    val request = ImageRequest.Builder(context)
        .data(offImageUrl)
        .size(
            with(density) {
                ItemWidth.roundToPx()
            },
            with(density) {
                ItemHeight.roundToPx()
            }
        )
        .crossfade(100)
        .build()
    return rememberAsyncImagePainter(request)
}
