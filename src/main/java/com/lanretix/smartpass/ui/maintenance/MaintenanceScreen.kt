/*
 * Shows a full-screen maintenance notice. MaintenanceScreen picks the message from the Maintenance
 * model or a bundled string, hands it to MaintenanceBody, and calls onPv once when the screen
 * enters composition. MaintenanceBody holds no state: it draws a top bar, an image, a fixed title,
 * the message and an optional link, and passes link clicks back to the caller as URL strings. The
 * preview renders the body without a link.
 */
package com.lanretix.smartpass.ui.maintenance

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.Maintenance
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.maxWidthScaffold

/**
 * Maps a Maintenance model onto MaintenanceBody parameters, so the body never reads the model
 * directly.
 */
@Composable
internal fun MaintenanceScreen(
    maintenance: Maintenance,
    onClick: (String) -> Unit,
    onPv: () -> Unit,
) {
    // A null text falls back to the bundled description, so the screen always has a message to
    // show.
    val description = maintenance.text ?: stringResource(id = R.string.maintenance_description)
    MaintenanceBody(
        text = description,
        textLink = maintenance.textLink,
        onClick = onClick,
    )

    // Keyed on Unit, this runs once when the screen enters composition and not on recomposition.
    // It runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) { onPv() }
}

/**
 * Every value comes in through parameters, which lets the preview render this without a
 * Maintenance instance.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MaintenanceBody(
    text: String,
    textLink: Maintenance.TextLink?,
    onClick: (String) -> Unit,
) = maxWidthScaffold(
    topBar = {
        TopAppBar(
            title = {
                Text(
                    text = stringResource(
                        id = R.string.title_app_name
                    ),
                    style = SmartpassTheme.typography.title,
                    maxLines = 1,
                )
            },
        )
    },
) { contentPadding ->
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(contentPadding)
            .padding(
                horizontal = 16.dp,
            )
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center,
    ) {
        // The Box centers this column when it fits. After the 16dp side insets, verticalScroll
        // lets it scroll when large fonts or a short screen make it taller than the viewport.
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The image is decorative, so it has no content description. Width is capped at 400dp
            // and height is width times 9/16. For example, a 360dp screen minus 32dp of padding
            // gives 328dp wide and 184.5dp tall, while wider screens stop at 400 by 225dp.
            Image(
                painter = painterResource(id = R.drawable.ponta_maintenance),
                contentDescription = null,
                modifier = Modifier
                    .widthIn(
                        max = 400.dp,
                    )
                    .aspectRatio(16f / 9f),
                contentScale = ContentScale.FillWidth,
            )

            // The text block uses tighter 16dp spacing inside the outer 24dp gap below the image.
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(
                    16.dp,
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title always comes from resources, whatever the Maintenance model holds.
                SmartpassText(
                    text = stringResource(id = R.string.maintenance_title),
                    color = SmartpassTheme.color.text().primary,
                    style = SmartpassTheme.typography.title,
                    textAlign = TextAlign.Center,
                )
                SmartpassText(
                    text = text,
                    color = SmartpassTheme.color.text().primary,
                    style = SmartpassTheme.typography.body,
                    textAlign = TextAlign.Center,
                )
                // The link row appears only when textLink is present. It forwards textLink.url
                // unchanged and leaves navigation to the caller.
                if (textLink != null) {
                    SmartpassText(
                        text = textLink.text,
                        modifier = Modifier.clickableWithSound(onClick = { onClick(textLink.url) }),
                        color = SmartpassTheme.color.text().link,
                        style = SmartpassTheme.typography.body,
                        textDecoration = TextDecoration.Underline,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    // The theme wrapper is needed because the body reads SmartpassTheme colors and typography.
    SmartpassTheme {
        MaintenanceBody(
            text = stringResource(id = R.string.maintenance_description),
            textLink = null,
            onClick = {},
        )
    }
}
