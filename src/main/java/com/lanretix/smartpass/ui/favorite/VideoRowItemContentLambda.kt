/*
 * Builds the content for one item of a video row: a clickable thumbnail above a one-line title,
 * with 16dp spacers before the first item and after the last. Each index reads its record from
 * items, and clicks go to a VideoRowClickAction that throttles them before calling onClickVideo
 * with that record and the category.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.smartpass.ui.SmartpassTheme
import androidx.compose.ui.platform.LocalInspectionMode
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText

fun VideoRowItemContentLambda(
    items: List<VideoManager.LocalVideoRecord>,
    lastItems: List<VideoManager.LocalVideoRecord>,
    onClickVideo: (VideoManager.LocalVideoRecord, FavoriteCategory) -> Unit,
    category: FavoriteCategory
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val context: VideoManager.LocalVideoRecord = items[index]

    // Leading space before the first item
    if (index == 0) {
        // Only index 0 gets the leading spacer, which gives the row its 16dp inset on the start
        // side.
        Spacer(modifier = Modifier.width(16.dp))
    }

    Column(
        modifier = Modifier.clickableWithSound(
            onClick = VideoRowClickAction(onClickVideo, context, category)
        ),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The placeholder is set only in inspection mode, so previews show the no-image drawable
        // while the app shows no placeholder during loading; a failed load shows the same drawable
        // in both cases.
        Image(
            painter = rememberAsyncImagePainter(
                model = context.imageUrl ?: "",
                placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.favorite_no_image_video)
                else null,
                error = painterResource(R.drawable.favorite_no_image_video)
            ),
            contentDescription = null,
            modifier = Modifier.size(ThumbnailWidth, ThumbnailHeight)
        )
        // A null or empty name falls back to the no-name string; a long name is cut to one line
        // with an ellipsis inside the 240dp thumbnail width.
        SmartpassText(
            text = context.contentName?.takeIf { it.isNotEmpty() }
                ?: stringResource(R.string.favorite_video_no_name_text),
            modifier = Modifier.width(ThumbnailWidth),
            color = SmartpassTheme.color.text().primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = SmartpassTheme.typography.label
        )
    }

    // Trailing space after the last item
    if (index == lastItems.lastIndex) {
        // The check uses lastItems rather than items, so the trailing spacer follows whichever
        // index is last in lastItems; for example, when lastItems holds 3 records it comes after
        // index 2.
        Spacer(modifier = Modifier.width(16.dp))
    }
}
