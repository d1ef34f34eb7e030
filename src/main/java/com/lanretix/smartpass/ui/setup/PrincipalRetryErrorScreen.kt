/*
 * Hosts the Compose retry-error content inside a classic Android View hierarchy so it can be added
 * from XML or code. The content is wrapped in SmartpassTheme so the theme's colors and typography
 * are available to it.
 */
package com.lanretix.smartpass.ui.setup

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanretix.smartpass.ui.SmartpassTheme
import kotlin.jvm.JvmOverloads

class PrincipalRetryErrorScreen
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs) {

    init {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view detaches from its window, so a temporary detach keeps the composition alive.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    @Composable
    override fun Content() {
        SmartpassTheme {
            PrincipalRetryErrorContent()
        }
    }
}
