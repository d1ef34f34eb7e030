/*
 * A classic View hosting the Compose walkthrough screen. The host sets walkthroughAnalytics and
 * onEndWalkthrough, then calls startPlaying to make the screen visible. All three values are
 * snapshot state, so changing any of them recomposes the content.
 */
package com.lanretix.smartpass.ui.walkthrough

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.lanretix.smartpass.ui.SmartpassTheme

class WalkthroughComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs) {

    @Composable
    override fun Content() {
        // Nothing is drawn while analytics is null; setting it later triggers recomposition and
        // the screen appears.
        val walkthroughAnalytics = walkthroughAnalytics ?: return

        SmartpassTheme {
            WalkthroughScreen(
                isVisible = playing,
                onEndWalkthrough = onEndWalkthrough,
                analytics = walkthroughAnalytics,
            )
        }
    }

    fun startPlaying() {
        // Nothing in this class sets playing back to false.
        playing = true
    }

    private var playing by mutableStateOf(false)
    var onEndWalkthrough by mutableStateOf<() -> Unit>({})
    var walkthroughAnalytics by mutableStateOf<WalkthroughAnalytics?>(null)
}
