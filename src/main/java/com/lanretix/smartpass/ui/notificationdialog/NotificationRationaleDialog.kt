/*
 * Shows a dialog built from a PushPreDialogInfo: an image, a line of text and a full-width next
 * button with an arrow drawn on top of it. showRationaleDialog lays out the column and hands the
 * image to showRationaleImage. That function shows a bundled drawable when the URL is empty and
 * otherwise loads the URL through the ImageLoader the caller passes in. So a caller must supply a
 * non-null loader whenever imageUrl is not empty.
 */
package com.lanretix.smartpass.ui.notificationdialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun showRationaleDialog(
    pushPreDialogInfo: PushPreDialogInfo,
    imageLoader: ImageLoader?,
    onDismissRequest: () -> Unit,
    onClickNext: () -> Unit,
) {
    // Both dismiss flags are false, so neither the back button nor a tap outside the dialog
    // triggers dismissal through these properties.
    AlertDialogContent(
        onDismissRequest = onDismissRequest, properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1F, fill = false) lets the image shrink so the text and button below still
            // fit when the column's height is limited, but it never stretches the image beyond its
            // own measured size.
            showRationaleImage(
                pushPreDialogInfo.imageUrl,
                imageLoader = imageLoader,
                modifier = Modifier
                    .weight(1F, fill = false)
                    .fillMaxWidth()
            )
            val textStyle = SmartpassTheme.typography.body
            SmartpassText(
                text = pushPreDialogInfo.text,
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
                    .align(Alignment.CenterHorizontally),
                color = SmartpassTheme.color.textColors().primary,
                style = textStyle,
            )
            // Stacks the button and the arrow overlay in one Box so the overlay can take the
            // button's exact bounds.
            Box(contentAlignment = Alignment.TopStart) {
                Button(
                    text = stringResource(id = R.string.location_permission_dialog_button),
                    onClick = onClickNext,
                    style = ButtonStyle.Filled,
                    size = ButtonSize.Medium,
                    modifier = Modifier
                        .fillMaxWidth(),
                )
                // Arrow icon drawn over the right end of the button
                Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.TopStart) {
                    // Because the parent Box uses matchParentSize, this Row spans the button's
                    // width and height. The arrow sits at its right end, inset 8dp and centred
                    // vertically.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(end = 8.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // contentDescription is null because the arrow is decorative; the button's
                        // own text carries the meaning.
                        Image(
                            painter = painterResource(id = R.drawable.button_arrow),
                            contentDescription = null,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun showRationaleImage(imageUrl: String, imageLoader: ImageLoader?, modifier: Modifier) {
    // An empty URL such as "" selects the bundled image, so no network request is made.
    if (imageUrl.isEmpty()) {
        Image(
            painter = painterResource(id = R.drawable.image_notification_rationale),
            contentDescription = null,
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
            modifier = modifier
        )
    } else {
        val context = LocalContext.current

        // Reaching this branch means imageUrl is not empty, and imageLoader!! throws a
        // NullPointerException if the caller passed null. ContentScale.Fit keeps the image's
        // aspect ratio inside the modifier's bounds.
        AsyncImage(
            model = ImageRequest.Builder(context).data(imageUrl).build(),
            contentDescription = null,
            imageLoader = imageLoader!!,
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
            modifier = modifier
        )
    }
}
