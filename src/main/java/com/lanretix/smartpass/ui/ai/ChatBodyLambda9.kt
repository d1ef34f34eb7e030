/*
 * Shows a waiting indicator: a looping Lottie animation beside the ai_chat_waiting caption string.
 * Because the function extends BoxScope, it can only be called from inside a Box content lambda,
 * though it places its row without any Box alignment modifier.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText

internal object ChatBodyLambda9 {
    @Composable
    fun BoxScope.invokeWaitingIndicator() {
        // The two children sit 4dp apart and are centered vertically, which lines up the 20dp
        // animation with the caption text.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // rememberLottieComposition loads the raw resource asynchronously, so composition
            // stays null until loading finishes. LottieAnimation draws nothing until then, while
            // the fixed 20dp size keeps the row's layout from shifting.
            val composition by rememberLottieComposition(
                LottieCompositionSpec.RawRes(R.raw.ai_thinking)
            )

            // Lottie Animation
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(20.dp),
                iterations = LottieConstants.IterateForever,
                contentScale = ContentScale.Inside
            )
            SmartpassText(
                text = stringResource(R.string.ai_chat_waiting),
                color = SmartpassTheme.color.text.secondary,
                style = SmartpassTheme.typography.caption
            )
        }
    }
}
