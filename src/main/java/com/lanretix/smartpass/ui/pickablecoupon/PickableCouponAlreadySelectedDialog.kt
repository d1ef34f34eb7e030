/*
 * Shows a dialog saying a pickable coupon is already selected. It has an optional image at the
 * top, then a centred message and an OK button. Tapping OK and dismissing the dialog both call
 * onConfirm. The image URL is picked by dark theme and loaded through Coil, and the image is left
 * out if loading fails. Apart from the visible content, an effect applies the callback once to the
 * hosting activity, but only when that activity is a MainActivity.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.activity.compose.LocalActivity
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
import androidx.compose.runtime.LaunchedEffect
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
import com.lanretix.pass.launcher.activity.ActivityCallback
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * A null or empty couponName selects the generic message. A null imageUrl, or one that yields no
 * URL, leaves the dialog with text only.
 */
@Composable
fun PickableCouponAlreadySelectedDialog(
    couponName: String?,
    imageUrl: ImageUrl?,
    callback: ActivityCallback,
    onConfirm: () -> Unit
) {
    // Back presses and outside taps go to onConfirm, the same as OK, so the caller sees a single
    // outcome.
    AlertDialogContent(
        onDismissRequest = onConfirm
    ) {
        // The dialog is capped at 400dp wide. Scrolling keeps a tall image and the text reachable
        // on short screens.
        Column(
            modifier = Modifier
                .widthIn(max = 400.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isSystemInDarkTheme is read during composition, so a theme change recomposes and
            // selects the URL again.
            val url = imageUrl?.selectUrl(isSystemInDarkTheme())
            if (url != null) {
                // Size.ORIGINAL loads the full-resolution bitmap instead of one sized to the
                // layout. FillWidth below then scales it to the dialog width while keeping its
                // aspect ratio.
                val imagePainter = rememberAsyncImagePainter(
                    ImageRequest
                        .Builder(LocalContext.current)
                        .data(url)
                        .size(Size.ORIGINAL)
                        .build(),
                    // The app icon stands in for the remote image in preview mode
                    placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.icon) else null
                )

                // Reading the painter state recomposes this block when the load ends. An error
                // removes the image slot, while a load still in progress keeps the Image composed.
                val showError = imagePainter.state is AsyncImagePainter.State.Error
                if (!showError) {
                    Image(
                        painter = imagePainter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth
                    )
                }
            }

            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // isNullOrEmpty smart-casts couponName to non-null for the format argument. For
                // example, "バラエティコース" is formatted into the exist_name string.
                val message = if (!couponName.isNullOrEmpty()) {
                    stringResource(
                        R.string.pickable_coupon_already_selected_dialog_message_exist_name,
                        couponName
                    )
                } else {
                    stringResource(
                        R.string.pickable_coupon_already_selected_dialog_message_empty_name
                    )
                }

                SmartpassText(
                    text = message,
                    color = SmartpassTheme.contentColors.basicPrimary,
                    textAlign = TextAlign.Center,
                    style = SmartpassTheme.typography.body
                )

                // The dialog never hides itself. The caller must remove it from composition inside
                // onConfirm.
                Button(
                    text = stringResource(R.string.dialog_button_ok),
                    onClick = { onConfirm() },
                    style = ButtonStyle.Filled,
                    size = ButtonSize.Medium,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }

    // Runs the callback once with the main activity when the dialog enters the composition
    val activity = LocalActivity.current
    // The Unit key keeps this from running again on recomposition, so it runs only when the dialog
    // enters composition. A host that is not a MainActivity, or no activity at all, skips the
    // callback.
    LaunchedEffect(Unit) {
        (activity as? MainActivity)?.let { callback.apply(it) }
    }
}
