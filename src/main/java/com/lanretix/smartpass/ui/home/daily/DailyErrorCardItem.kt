/*
 * Shows a tappable daily tile when the daily data is in an error or off state. The branches are
 * checked in order. With location data off, a bundled image from the resource id is drawn. With
 * the provider on, only the title is shown. Otherwise a non-empty offImageUrl is loaded as an
 * image, and the title is the fallback.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter

@Composable
internal fun DailyErrorCard(
    isEnabledLocationData: Boolean,
    title: String,
    offImageUrl: String?,
    offImageResId: Int,
    isProviderEnabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    HomeDailyLayout(onClick = onClick, modifier = modifier) {
        when {
            !isEnabledLocationData -> DailyImage(
                painter = painterResource(id = offImageResId),
                contentDescription = title
            )

            // This branch is reached only with location data on, so a true provider flag shows the
            // title even when an image URL exists.
            isProviderEnabled -> DailyTitleSemantics(title = title)
            !offImageUrl.isNullOrEmpty() -> {
                val painter = rememberOffImagePainter(offImageUrl = offImageUrl)
                // The title replaces the image once loading fails; while loading or after success
                // the remote image stays.
                if (painter.state is AsyncImagePainter.State.Error) {
                    DailyTitleSemantics(title = title)
                } else {
                    DailyImage(
                        painter = painter,
                        contentDescription = title
                    )
                }
            }

            else -> DailyTitleSemantics(title = title)
        }
    }
}
