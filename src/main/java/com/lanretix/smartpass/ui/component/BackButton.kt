/*
 * Draws a back-arrow icon button that uses the auto-mirrored arrow, so it flips in right-to-left
 * layouts. Its description defaults to the localized back string and its tint defaults to the
 * current content color.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.lanretix.android.smartpass.R

@Composable
fun BackButton(
    contentDescription: String = stringResource(R.string.back),
    color: Color = LocalContentColor.current,
    onClick: () -> Unit
) {
    IconButton(onClick) {
        vectorIcon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = contentDescription,
            color = color
        )
    }
}
