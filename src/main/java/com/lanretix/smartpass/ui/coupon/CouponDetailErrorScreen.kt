/*
 * Provides the coupon detail screen's loading spinner and its error screen. The error screen
 * centers a decorative icon, a heading and a description, then places a full-width reload button
 * under them. The caller supplies the reload action, and neither composable keeps state. Content
 * width is capped by MaxWidth inside 16dp side padding, so the layout does not stretch on wide
 * windows.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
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
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.VerticalSpacer

@Composable
internal fun LoadingIndicator() {
    // fillMaxSize takes all the available space, and wrapContentSize then centers the spinner at
    // its own size inside it.
    CircularProgressIndicator(modifier = Modifier.fillMaxSize().wrapContentSize())
}

/**
 * Upper bound on the content width. On a 1000dp-wide window the column is 768dp and the Box
 * centers it, while a 360dp phone gets 360 − 32 = 328dp.
 */
private val MaxWidth = 768.dp

@Composable
internal fun ErrorScreen(onClickReload: () -> Unit) {
    // Spans the full width and centers the capped column horizontally.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // Padding comes before widthIn, so the 16dp sides are added outside the 768dp cap. The
        // widest the block can be is therefore 800dp.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .widthIn(max = MaxWidth)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Puts 16dp between the icon and the text group.
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // contentDescription is null, so accessibility services treat the image as
                // decoration. Its own align overrides the column's Start alignment and centers it.
                Image(
                    painter = painterResource(id = R.drawable.icon_coupon_detail_error),
                    contentDescription = null,
                    modifier = Modifier
                        .size(80.dp)
                        .align(alignment = Alignment.CenterHorizontally),
                )
                // A tighter 8dp gap keeps the heading and description together as one group.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Heading in the primary content color.
                    SmartpassText(
                        text = stringResource(id = R.string.coupon_detail_error_message),
                        modifier = Modifier.fillMaxWidth(),
                        color = SmartpassTheme.color.content.basicPrimary,
                        style = SmartpassTheme.typography.heading,
                        textAlign = TextAlign.Center,
                    )

                    // Explanation in the secondary color and the body style, placed under the
                    // heading.
                    SmartpassText(
                        text = stringResource(id = R.string.coupon_detail_reload_description),
                        modifier = Modifier.fillMaxWidth(),
                        color = SmartpassTheme.color.content.basicSecondary,
                        style = SmartpassTheme.typography.body,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // A 32dp gap sets the button apart from the message group, wider than the 16dp spacing
            // inside it.
            VerticalSpacer(height = 32)
            // Fills the capped column width, and each click calls the supplied onClickReload.
            Button(
                onClick = { onClickReload.invoke() },
                text = stringResource(id = R.string.coupon_detail_reload_button),
                style = ButtonStyle.Neutral,
                size = ButtonSize.Large,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
