/*
 * Shows the body of the pickable-coupon confirm dialog: an optional image on top, then a centred
 * title and two full-width buttons stacked below it. The image URL is picked for the current light
 * or dark theme and loaded with Coil, and nothing is drawn for it if loading fails. A single flag,
 * isSelected, drives both buttons: the confirm button shows its loading state and the close button
 * is disabled. Both callbacks default to no-ops, so the caller must supply them for the buttons to
 * do anything.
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
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * Renders the dialog body without any dialog window of its own, so a caller must host it in one. A
 * null url, or a theme URL that resolves to null, gives a dialog with only text and buttons.
 */
@Composable
fun PickableCouponConfirmDialog(
    url: ImageUrl?,
    isSelected: Boolean,
    onConfirm: () -> Unit = {},
    onClose: () -> Unit = {},
) {
    // The width is capped at 400dp, and the column scrolls vertically so a tall image cannot push
    // the buttons out of reach.
    Column(
        modifier = Modifier
            .widthIn(max = 400.dp)
            .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Passing isSystemInDarkTheme() means the URL is picked again whenever the system theme
        // changes.
        val imageUrl = url?.selectUrl(isSystemInDarkTheme())
        // Size.ORIGINAL loads the image at its own size rather than the layout size. The icon
        // drawable is used as a placeholder only in inspection mode, such as an IDE preview.
        imageUrl?.let { url ->
            val painter = rememberAsyncImagePainter(
                ImageRequest.Builder(LocalContext.current)
                    .data(url)
                    .size(Size.ORIGINAL)
                    .build(),
                placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.icon) else null,
            )
            // The image is left out when it fails to load
            if (painter.state !is AsyncImagePainter.State.Error) {
                // FillWidth scales the image to the dialog width and keeps its aspect ratio. A
                // null contentDescription makes it decorative for accessibility.
                Image(
                    modifier = Modifier
                        .fillMaxWidth(),
                    painter = painter,
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth,
                )
            }
        }
        // The two paddings add up to 16dp on each side, 16dp on top and 24dp on the bottom,
        // because the vertical value of 0dp adds nothing.
        Column(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 0.dp,
                )
                .padding(
                    top = 16.dp,
                    bottom = 24.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SmartpassText(
                text = stringResource(R.string.pickable_coupon_detail_confirm_dialog_title),
                color = SmartpassTheme.color.content.basicPrimary,
                style = SmartpassTheme.typography.headingS,
                textAlign = TextAlign.Center,
            )
            // Keeps the two buttons 12dp apart. It sits 16dp below the title because of the outer
            // spacedBy.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // onConfirm is passed straight through. Whether a click still fires while loading
                // is true depends on the Button component.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.pickable_coupon_confirm),
                    onClick = onConfirm,
                    style = ButtonStyle.Filled,
                    size = ButtonSize.Medium,
                    loading = isSelected,
                )
                // Closing is disabled while the confirm button is loading
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.common_close),
                    onClick = onClose,
                    style = ButtonStyle.Neutral,
                    size = ButtonSize.Medium,
                    enabled = !isSelected,
                )
            }
        }
    }
}
