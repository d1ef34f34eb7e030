/*
 * Renders a static error screen with a logo top bar, an illustration and three centered lines of
 * text from string resources. It takes no parameters and holds no state, so every call draws the
 * same layout. PrincipalRetryErrorScreen wraps it in the theme so the View system can use it.
 */
package com.lanretix.smartpass.ui.setup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.TopAppBarWithSlots
import com.lanretix.smartpass.ui.component.maxWidthScaffold

@Composable
fun PrincipalRetryErrorContent() {
    // The scaffold's padding is applied before the 16 dp horizontal padding, so the content first
    // clears the bars and then gets side margins. The Box centers the column in the space that
    // remains.
    maxWidthScaffold(
        topBar = { TopAppBarWithSlots(title = { Image(painterResource(R.drawable.logo_pontapass), contentDescription = null) }) }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp), contentAlignment = Alignment.Center) {
            Column(verticalArrangement = Arrangement.spacedBy(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // The width is capped at 400 dp and the height follows a 16:9 ratio, so at the cap
                // the image box is 400 by 225 dp. FillWidth scales the drawable to that width and
                // keeps its own proportions.
                Image(
                    painter = painterResource(R.drawable.error_all_purpose),
                    contentDescription = null,
                    modifier = Modifier.widthIn(max = 400.dp).aspectRatio(16f / 9),
                    contentScale = ContentScale.FillWidth,
                )

                Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    SmartpassText(
                        text = stringResource(R.string.principal_retry_error_title),
                        color = SmartpassTheme.color.textColors().primary,
                        style = SmartpassTheme.typography.title,
                        textAlign = TextAlign.Center,
                    )

                    SmartpassText(
                        text = stringResource(R.string.principal_retry_error_description),
                        color = SmartpassTheme.color.textColors().primary,
                        style = SmartpassTheme.typography.body,
                        textAlign = TextAlign.Center,
                    )

                    // This last line uses the secondary text color and the caption style, which
                    // sets it apart from the title and description above it.
                    SmartpassText(
                        text = stringResource(R.string.principal_retry_error_code),
                        color = SmartpassTheme.color.textColors().secondary,
                        style = SmartpassTheme.typography.caption,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
