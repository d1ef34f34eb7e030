/*
 * Bundles layout values, a scroll state and composable content so that a dialog body can be built
 * first and drawn later by invoking the object.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class PontaDirectEntryDialogContent(
    val modifier: Modifier,
    val width: Dp,
    val height: Dp,
    val vertical: Dp,
    val color: Color,
    val scrollState: ScrollState,
    val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Passes the stored values to ScrollableSection positionally in declaration order and
        // renders the stored content as its slot, so it must be called during composition.
        ScrollableSection(
            modifier,
            width,
            height,
            vertical,
            color,
            scrollState,
        ) { content() }
    }
}
