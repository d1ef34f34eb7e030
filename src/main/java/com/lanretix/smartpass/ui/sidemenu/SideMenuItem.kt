/*
 * Draws one side-menu row: a leading image slot, a title with an optional description beneath it,
 * and an optional trailing badge. The image slot is 20 dp in every case, whether it holds a
 * resource icon, a URL image loaded through the given Coil loader, or an empty spacer. This keeps
 * titles aligned across rows whether or not they have an image. The text column takes all width
 * left over, which pushes any badge to the far end.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import com.lanretix.smartpass.sidemenu.Badge
import com.lanretix.smartpass.sidemenu.Image
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.painterIcon

/**
 * When imageLoader is null, URL images are replaced by a blank spacer. The caller's modifier is
 * applied before the row's own width, minimum height and padding.
 */
@Composable
fun SideMenuItem(
    title: String,
    image: Image?,
    badge: Badge?,
    imageLoader: ImageLoader? = null,
    modifier: Modifier = Modifier,
    description: String? = null
) {
    // The minimum height is set before the padding, so the padding falls inside the 56 dp. That
    // leaves at least 56 − 2×12 = 32 dp for the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        when (image) {
            is Image.ResourceImage -> {
                painterIcon(
                    painter = painterResource(image.value),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = SmartpassTheme.contentColors.primary
                )
            }
            is Image.UrlImage -> {
                // The also block returns the non-null loader, so the elvis spacer appears only
                // when imageLoader is null. selectUrl receives the system dark-theme flag, so the
                // chosen URL follows the device setting.
                imageLoader?.also { loader ->
                    AsyncImage(
                        model = image.value.selectUrl(isSystemInDarkTheme()),
                        contentDescription = null,
                        imageLoader = loader,
                        modifier = Modifier
                            .size(20.dp)
                    )
                } ?: Spacer(modifier = Modifier.size(20.dp))
            }
            null -> Spacer(modifier = Modifier.size(20.dp))
        }

        // Because of the weight, the column fills the space between the image slot and the badge.
        // Long text is cut to one line with an ellipsis instead of pushing the badge out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // タイトル
            SmartpassText(
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SmartpassTheme.typography.body,
                color = SmartpassTheme.color.text.primary
            )

            if (description != null) {
                // サブタイトル
                SmartpassText(
                    text = description,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = SmartpassTheme.typography.caption,
                    color = SmartpassTheme.color.text.secondary
                )
            }
        }

        // The component Badge is written with its full package because the imported Badge is the
        // model type. Large shows its count. Small shows a badge with no text, centred in a 16 dp
        // box. Null and any other value show nothing.
        if (badge is Badge.Large) {
            com.lanretix.smartpass.ui.component.Badge(text = badge.count)
        } else if (badge == Badge.Small) {
            Box(
                modifier = Modifier.size(16.dp),
                contentAlignment = Alignment.Center
            ) {
                com.lanretix.smartpass.ui.component.Badge(text = null)
            }
        }
    }
}
