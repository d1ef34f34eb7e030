/*
 * Draws a full-width service banner that Coil loads asynchronously from a URL. Its height is fixed
 * by a 3.6 width-to-height ratio.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import coil.compose.AsyncImage

/**
 * サービスバナーコンポーネント
 */
@Composable
fun SideMenuBanner(
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    // For example, a 360dp wide banner is 100dp tall.
    val aspectRatio = 3.6f
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(ratio = aspectRatio)
    )
}
