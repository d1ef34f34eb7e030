/*
 * Compose layout for the camera permission screen: a title bar with a back button over a column
 * holding an image, a heading, a message and the permit button. QrCodePermitScreen only forwards
 * its two callbacks to BackButton and PermitButton, so what back and permit do is left to whoever
 * supplies them.
 */
package com.lanretix.smartpass.ui.qrcode

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.TopAppBar

/**
 * Shown while the camera is not allowed: what the reader needs, and a button that opens the app's
 * settings to allow it.
 */
@Composable
fun QrCodePermitScreen(
    onClickBack: () -> Unit,
    onClickPermit: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The back button goes in the navigation slot, and no actions are set.
        TopAppBar(
            title = stringResource(R.string.qr_permit_title),
            navigationIcon = { BackButton(onClick = onClickBack) },
        )
        // 24dp padding on every side and 16dp between items. The column is only as tall as its
        // content, so it sits just under the title bar rather than centered vertically.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The image is decorative, so it has no content description and a fixed 120dp size.
            Image(
                painter = painterResource(R.drawable.qr_camera_image),
                contentDescription = null,
                modifier = Modifier.size(120.dp),
            )
            // The heading and the message below it use the title and body styles, in primary and
            // secondary text colors, both centered.
            SmartpassText(
                text = stringResource(R.string.qr_permit_camera),
                style = SmartpassTheme.typography.title,
                color = SmartpassTheme.color.text.primary,
                textAlign = TextAlign.Center,
            )
            SmartpassText(
                text = stringResource(R.string.qr_permit_camera_message),
                style = SmartpassTheme.typography.body,
                color = SmartpassTheme.color.text.secondary,
                textAlign = TextAlign.Center,
            )
            // The permit callback goes unchanged to the full-width button.
            PermitButton(onClick = onClickPermit)
        }
    }
}

@Composable
fun BackButton(onClick: () -> Unit) {
    // The full name is needed, because an unqualified BackButton here would resolve to this same
    // function and call itself.
    com.lanretix.smartpass.ui.component.BackButton(onClick = onClick)
}

@Composable
fun PermitButton(onClick: () -> Unit) {
    // Filled, large and full width, since it is the screen's single main action.
    Button(
        text = stringResource(R.string.qr_permit_button),
        onClick = onClick,
        style = ButtonStyle.Filled,
        size = ButtonSize.Large,
        modifier = Modifier.fillMaxWidth(),
    )
}
