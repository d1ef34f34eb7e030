/*
 * Draws a full-screen scrim with a centred progress indicator that consumes taps, and serves as
 * the body of the overlay view.
 */
package com.lanretix.smartpass.ui.overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.CircularProgressIndicator

@Composable
fun OverlayScreen() {
    // Modifier order matters: the background and fillMaxSize cover the whole screen, then
    // wrapContentSize shrinks the indicator to its own size, centred by default.
    CircularProgressIndicator(
        modifier = Modifier
            .background(SmartpassTheme.color.overlay.scrim)
            .fillMaxSize()
            // Clickable without indication so touches do not pass through the overlay.
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {},
            )
            .wrapContentSize(),
    )
}
