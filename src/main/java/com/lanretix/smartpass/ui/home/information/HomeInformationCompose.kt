/*
 * Draws one dismissible home information card from a HomeInformation.Information: an optional
 * remote icon and up to three lines of text fill a bordered rounded row, with a circular close
 * button at its end. Taps on the card pass information.type to onFirstClick, and taps on the close
 * button pass the same type to onSecondClick, so the caller decides what each means. The card also
 * hands itself, onImpression and the optional scroll state to impressionModifier. A preview
 * renders the card once for each sample from HomeInformationProvider.
 */
package com.lanretix.smartpass.ui.home.information

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import androidx.compose.foundation.background
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.borderColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * All callbacks default to no-ops and state defaults to null, so the card can be drawn from the
 * data alone, as the preview does.
 */
@Composable
internal fun HomeInformationCard(
    information: HomeInformation.Information,
    onFirstClick: (HomeInformation.Type) -> Unit = {},
    onSecondClick: (HomeInformation.Type) -> Unit = {},
    state: ScrollableState? = null,
    onImpression: (HomeInformation.Information) -> Unit = {},
) {
    // Transparent, so only the rounded background set on the inner row shows; the 8dp padding
    // spaces neighbouring cards.
    Surface(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        color = Color.Transparent,
    ) {
        // Border and background use the same 8dp RoundedCornerShape, so their corners line up.
        Row(
            modifier = Modifier
                .border(
                    1.dp,
                    SmartpassTheme.borderColors.basicSecondary,
                    RoundedCornerShape(8.dp)
                )
                .background(SmartpassTheme.color.surface.card, RoundedCornerShape(8.dp))
                .clickableWithSound(
                    onClick = { onFirstClick.invoke(information.type) },
                )
                .impressionModifier(information, onImpression, state),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this group all the width left after the fixed 48dp close button; it
            // has no end padding, so the button follows directly.
            Row(
                modifier = Modifier
                    .padding(
                        start = 4.dp,
                        top = 4.dp,
                        bottom = 4.dp
                    )
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With no imageUrl this box has no content and measures only its padding, 8dp
                // square, with the 4dp row spacing added after it.
                Box(
                    modifier = Modifier.padding(4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Size.ORIGINAL has Coil decode the image at its own dimensions instead of the
                    // 40dp display size; a placeholder is supplied only in the IDE preview.
                    information.imageUrl?.let { image ->
                        val painter = rememberAsyncImagePainter(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(image.resolveImageUrl())
                                .size(Size.ORIGINAL).build(),
                            // Local placeholder for the IDE preview
                            placeholder = if (LocalInspectionMode.current) {
                                painterResource(id = R.drawable.icon)
                            } else {
                                null
                            }
                        )
                        // A failed load hides the image, so the box shrinks back to its padding;
                        // every other painter state draws it at 40dp.
                        if (painter.state !is AsyncImagePainter.State.Error) {
                            Image(
                                modifier = Modifier.size(40.dp),
                                painter = painter,
                                contentDescription = null
                            )
                        }
                    }
                }
                // Text beyond three lines is cut with an ellipsis, which keeps the card height
                // bounded for long messages.
                SmartpassText(
                    modifier = Modifier.padding(vertical = 4.dp),
                    text = information.text,
                    style = SmartpassTheme.typography.body,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                    color = SmartpassTheme.color.text.primary
                )
            }
            // Clipping to CircleShape before clickableWithSound keeps the touch feedback inside
            // the 48dp circle; this click reports to onSecondClick, not onFirstClick.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .clickableWithSound(onClick = {
                        onSecondClick.invoke(
                            information.type
                        )
                    }),
                contentAlignment = Alignment.Center
            ) {
                // Color.Unspecified leaves the close drawable in its own colors.
                Icon(
                    painter = painterResource(id = R.drawable.icon_close_android),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview(
    @PreviewParameter(HomeInformationProvider::class) information: HomeInformation.Information,
) {
    SmartpassTheme {
        Surface {
            HomeInformationCard(information = information)
        }
    }
}
