/*
 * Renders the Uq banner as a column with a shelf header showing a fixed title and, below it, an
 * image loaded asynchronously from imageUrl that calls onClick when tapped.
 */
package com.lanretix.smartpass.ui.home.uq

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.smartpass.R
import com.lanretix.smartpass.ui.clickableItem
import com.lanretix.smartpass.ui.home.HomeShelfHeader

/**
 * name is used only as the image's content description. The header text comes from a string
 * resource, and highlighted is passed through to the header.
 */
@Composable
fun UqBannerItem(name: String, imageUrl: String, onClick: () -> Unit, highlighted: Boolean) {
    Column(modifier = Modifier.padding(vertical = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        HomeShelfHeader(stringResource(R.string.home_uq_banner_name), highlighted = highlighted)

        // The image spans the full width less 16dp on each side, and the 16:9 ratio sets its
        // height. Because clickable comes after padding, the padding itself is not tappable.
        AsyncImage(model = imageUrl, contentDescription = name, modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .aspectRatio(16 / 9f).clickableItem(onClick = onClick))
    }
}
