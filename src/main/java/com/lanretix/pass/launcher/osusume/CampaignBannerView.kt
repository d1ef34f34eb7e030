/*
 * Hosts a Compose image banner inside a classic Android View, so view-based layouts can show it.
 * AbstractComposeView calls Content, which draws the image at imageUrl inside the app theme and
 * surface. imageUrl is Compose state, so assigning it recomposes the banner and reloads the image.
 * onClick is a plain property read during composition, so a new handler takes effect only at the
 * next recomposition.
 */
package com.lanretix.pass.launcher.osusume

import android.content.Context
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.pass.launcher.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.smartpassClickable

class CampaignBannerView protected constructor(context: Context) : AbstractComposeView(context) {

    /**
     * Starts as null. Each assignment goes through mutableStateOf, so Content runs again with the
     * new URL.
     */
    var imageUrl: String? by mutableStateOf(null)

    var onClick: () -> Unit = {}

    @Composable
    override fun Content() {
        SmartpassTheme {
            Surface {
                // Coil loads the URL asynchronously and shows the gray placeholder while loading.
                // The padding comes before aspectRatio, so the height is one third of the width
                // left after padding: 300dp of inner width gives 100dp of height. The padding also
                // falls outside the clickable area.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = dimensionResource(id = R.dimen.margin_medium),
                            vertical = 0.dp
                        )
                        .aspectRatio(3.0f)
                        .smartpassClickable(onClick = onClick),
                    placeholder = ColorPainter(colorResource(id = R.color.smartpass_app_gray_1)),
                )
            }
        }
    }
}
