/*
 * Draws one shopping tile: a remote image 240 dp wide with 8 dp rounded corners. It uses the title
 * as its content description and shows a placeholder colour until loading finishes.
 */
package com.lanretix.smartpass.ui.home.shopping

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.smartpass.ui.R
import com.lanretix.smartpass.ui.component.Surface

@Composable
fun ShoppingItem(
    title: String,
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    // The width is fixed, so aspectRatio sets the height: 240 / (5 / 2.8) = 134.4 dp. The caller's
    // modifier is applied ahead of the size and the clip.
    AsyncImage(
        model = imageUrl,
        contentDescription = title,
        placeholder = ColorPainter(colorResource(R.color.dark_theme_placeholder)),
        modifier = modifier
            .width(240.dp)
            .aspectRatio(5f / 2.8f)
            .clip(RoundedCornerShape(8.dp)),
    )
}

/**
 * Preview of a single tile inside the app's Surface component, with a sample title.
 */
@Preview
@Composable
private fun ShoppingItemPreview() {
    Surface {
        ShoppingItem(title = "タイトル", imageUrl = "")
    }
}
