/*
 * Shows the dialog confirming that a pickable coupon is complete: an optional image at the top,
 * then a centred title, a message and a full-width OK button. The OK button and the dialog's
 * dismiss request both call the same onClose callback. The content scrolls vertically and is
 * capped at 400dp wide.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * onClose defaults to a no-op, so a caller that omits it gets a dialog whose OK button and dismiss
 * request do nothing.
 */
@Composable
fun PickableCouponCompleteDialog(
    imageUrl: ImageUrl?,
    onClose: () -> Unit = {},
) {
    AlertDialogContent(
        onDismissRequest = onClose,
    ) {
        // The scroll lets a tall image plus the text stay reachable on short screens instead of
        // being cut off.
        Column(
            modifier = Modifier
                .widthIn(max = 400.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The URL is chosen from the system dark-theme flag. A null imageUrl, or a null result
            // from selectUrl, skips the image block entirely.
            val finalImageUrl = imageUrl?.selectUrl(isSystemInDarkTheme())
            if (finalImageUrl != null) {
                // Size.ORIGINAL loads the image at its source pixel size instead of fitting it to
                // layout constraints. Scaling to the dialog width is left to ContentScale below.
                val request = ImageRequest.Builder(LocalContext.current)
                    .data(finalImageUrl)
                    .size(Size.ORIGINAL)
                    .build()
                // R.drawable.icon is used as a placeholder only in inspection mode, such as
                // previews. At runtime there is no placeholder, so nothing is drawn until the load
                // finishes.
                val painter = rememberAsyncImagePainter(
                    model = request,
                    placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.icon) else null,
                )
                // The image is left out entirely when loading fails
                if (painter.state !is AsyncImagePainter.State.Error) {
                    // FillWidth keeps the aspect ratio, so an 800×400 image in a 400dp-wide dialog
                    // is drawn 400dp by 200dp. The null contentDescription marks the image as
                    // decorative.
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }
            // The two paddings add up: the first gives 16dp on each side, and the second adds no
            // extra horizontal space, 16dp on top and 24dp at the bottom.
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(
                        start = 0.dp,
                        top = 16.dp,
                        end = 0.dp,
                        bottom = 24.dp,
                    ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SmartpassText(
                    text = stringResource(R.string.pickable_coupon_complete_dialog_title),
                    color = SmartpassTheme.color.content.basicPrimary,
                    style = SmartpassTheme.typography.headingS,
                    textAlign = TextAlign.Center,
                )
                SmartpassText(
                    text = stringResource(
                        R.string.pickable_coupon_complete_dialog_message,
                    ),
                    color = SmartpassTheme.color.content.basicPrimary,
                    style = SmartpassTheme.typography.bodyM,
                    textAlign = TextAlign.Center,
                )
                // Tapping OK runs the same callback as dismissing the dialog, so the caller
                // handles both in one place.
                Button(
                    text = stringResource(R.string.dialog_button_ok),
                    style = ButtonStyle.Filled,
                    size = ButtonSize.Medium,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onClose() },
                )
            }
        }
    }
}
