/*
 * Gates drawing of a composable's content on a MutableState flag, leaving the content measured and
 * placed but invisible until the flag is true.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal class PontaCardContentDraw3(
    contentVisible: MutableState<Boolean>,
) : Function1<androidx.compose.ui.graphics.drawscope.ContentDrawScope, kotlin.Unit> {
    public val contentVisible: MutableState<Boolean> = contentVisible

    // Draws the content only once the text has been fitted.
    override fun invoke(scope: ContentDrawScope) {
        // Because the flag is state read during drawing, setting it to true from a text layout
        // callback causes this block to run again and draw.
        if (this.contentVisible.value)
            scope.drawContent()
    }
}
