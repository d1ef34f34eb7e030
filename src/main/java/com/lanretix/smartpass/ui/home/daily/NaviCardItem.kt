/*
 * Picks how a navigation tile's content is drawn inside HomeDailyLayout. When textOnly is set,
 * title and subtitle go to DailyContentImage. Otherwise a non-empty imageUrl takes precedence and
 * is loaded with rememberOffImagePainter. With no URL, iconResId is used if present, and if
 * neither applies only the title semantics are emitted.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import coil.compose.AsyncImagePainter

@Composable
fun NaviCardItem(
    title: String,
    subtitle: String?,
    imageUrl: String?,
    iconResId: Int?,
    onClick: () -> Unit,
    textOnly: Boolean,
    modifier: Modifier = Modifier,
) {
    HomeDailyLayout(onClick = onClick, modifier = modifier) {
        if (textOnly) {
            // Keyed on title, so the same semantics lambda is reused across recompositions until
            // the title changes.
            val onClickAction: SemanticsPropertyReceiver.() -> Unit = remember(title) {
                {
                    contentDescription = title
                }
            }
            DailyContentImage(
                modifier = Modifier.semantics(mergeDescendants = false, properties = onClickAction),
                title = title,
                contentUrl = subtitle,
            )
        } else {
            if (!imageUrl.isNullOrEmpty()) {
                val painter = rememberOffImagePainter(imageUrl)
                // Only the Error state falls back to the title. While the image is loading, the
                // painter is still handed to DailyImage.
                if (painter.state is AsyncImagePainter.State.Error) {
                    DailyTitleSemantics(title = title)
                } else {
                    DailyImage(
                        painter = painter,
                        contentDescription = title,
                    )
                }
            } else {
                // Reached for a null or empty imageUrl; an empty URL is never loaded.
                if (iconResId != null) {
                    val painter = painterResource(iconResId)
                    DailyImage(
                        painter = painter,
                        contentDescription = title,
                    )
                } else {
                    DailyTitleSemantics(title = title)
                }
            }
        }
    }
}
