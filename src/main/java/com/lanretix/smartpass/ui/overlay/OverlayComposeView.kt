/*
 * Hosts the overlay composable inside an ordinary Android view so it can sit in a View hierarchy.
 * A Compose state mirrors the view's visibility: setVisibility updates it and Content reads it, so
 * hiding the view also removes the themed overlay from composition.
 */
package com.lanretix.smartpass.ui.overlay

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanretix.smartpass.ui.SmartpassTheme

class OverlayComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs, 0) {
    init {
        // The composition is disposed when the lifecycle of the attached view tree is destroyed,
        // not merely when this view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    private val visibleState = mutableStateOf(visibility == VISIBLE)
    var visible: Boolean
        get() = visibleState.value
        set(value) {
            visibleState.value = value
        }

    @Composable
    override fun Content() {
        // While hidden the composition emits nothing.
        if (!visible) return

        SmartpassTheme {
            OverlayScreen()
        }
    }

    override fun setVisibility(visibility: Int) {
        // Keep the composable state in sync with the view's visibility.
        when {
            (visible && visibility != VISIBLE) -> visible = false
            (!visible && visibility == VISIBLE) -> visible = true
        }

        super.setVisibility(visibility)
    }
}
