/*
 * Renders a daily tile inside HomeDailyLayout. It shows the remote image when a URL is given and
 * the image loads, and otherwise falls back to DailyTitleSemantics with the title.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter

@Composable
fun WeatherForecastErrorItem(
    title: String,
    imageUrl: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    HomeDailyLayout(onClick = onClick, modifier = modifier) {
        if (!imageUrl.isNullOrEmpty()) {
            val painter = rememberOffImagePainter(imageUrl)
            // The state is read on each recomposition, so a load that fails later swaps the image
            // for the title.
            if (painter.state is AsyncImagePainter.State.Error) {
                DailyTitleSemantics(title)
            } else {
                DailyImage(painter, title)
            }
        } else {
            DailyTitleSemantics(title)
        }
    }
}
