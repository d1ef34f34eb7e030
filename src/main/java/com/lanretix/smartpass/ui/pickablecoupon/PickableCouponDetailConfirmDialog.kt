/*
 * Builds the body of the coupon confirmation dialog: an optional full-width image above a centered
 * title and two stacked full-width buttons. The image URL is picked for the current dark-theme
 * setting and loaded through Coil, and the image leaves the layout once loading fails. The single
 * isProcessing flag drives both buttons: confirm shows loading and close is disabled. Confirm goes
 * through the onConfirm callback, while close calls the view model directly, so a null view model
 * makes close do nothing.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialog
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.Text

/**
 * viewModel is read only by the close button, and onConfirm defaults to a no-op, so the content
 * can be composed with neither.
 */
@Composable
internal fun ConfirmDialogContent(
    viewModel: PickableCouponDetailViewModel? = null,
    imageUrl: ImageUrl?,
    isProcessing: Boolean,
    onConfirm: () -> Unit = {},
) {
    // The 400 dp cap keeps a wide image from stretching the dialog, and vertical scrolling keeps
    // the buttons reachable when a tall image plus text exceeds the screen height.
    Column(
        modifier = Modifier
            .widthIn(
                max = 400.dp,
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When imageUrl is null, or the theme lookup yields null, the let block is skipped and no
        // image slot is composed. Size.ORIGINAL asks Coil for the image's own pixel size rather
        // than one derived from the layout.
        imageUrl
            ?.urlFor(isSystemInDarkTheme())
            ?.let { imageData ->
                val request = ImageRequest.Builder(LocalContext.current)
                    .data(imageData)
                    .size(Size.ORIGINAL)
                    .build()
                // A local placeholder is only shown in the IDE preview
                val placeholder = if (LocalInspectionMode.current) {
                    painterResource(id = R.drawable.icon)
                } else {
                    null
                }
                // The painter is remembered across recompositions and starts the load. Its state
                // changes cause recomposition, which lets the error check below react after the
                // load finishes.
                val painter = rememberAsyncImagePainter(
                    model = request,
                    placeholder = placeholder,
                )

                // The Image is kept while the state is empty, loading or successful. Only an Error
                // state removes it, so a failed load leaves no blank area above the title.
                if (painter.state !is AsyncImagePainter.State.Error) {
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }

        // The two padding calls add up to 16 dp on each side, 16 dp above the title and 24 dp
        // below the buttons.
        Column(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                )
                .padding(
                    top = 16.dp,
                    bottom = 24.dp,
                ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.pickable_coupon_detail_confirm_dialog_title),
                color = SmartpassTheme.colors.mainText,
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.medium,
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Keyed on onConfirm, so Button receives the same lambda instance across
                // recompositions until a different onConfirm is passed in.
                val onConfirmClick = remember(onConfirm) {
                    { onConfirm() }
                }

                // Only loading reflects isProcessing here; enabled is not passed, unlike on the
                // close button.
                Button(
                    text = stringResource(id = R.string.pickable_coupon_detail_confirm_dialog_button),
                    onClick = onConfirmClick,
                    style = ButtonStyle.Filled,
                    size = ButtonSize.Medium,
                    modifier = Modifier.fillMaxWidth(),
                    loading = isProcessing,
                )

                // Disabled while processing, matching the non-dismissible dialog in that state.
                // With a null viewModel the safe call makes the click a no-op.
                Button(
                    text = stringResource(R.string.common_close),
                    onClick = { viewModel?.closeButtonAction() },
                    style = ButtonStyle.Neutral,
                    size = ButtonSize.Medium,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isProcessing,
                )
            }
        }
    }
}

/**
 * Rendered in light and dark themes inside AlertDialog with a null view model, so the close button
 * does nothing in the preview.
 */
@PreviewLightDark
@Composable
private fun Preview() {
    AlertDialog(
        onDismissRequest = {},
    ) {
        ConfirmDialogContent(
            viewModel = null,
            imageUrl = ImageUrl(
                lightUrl = "",
                darkUrl = "",
            ),
            isProcessing = false,
            onConfirm = {},
        )
    }
}
