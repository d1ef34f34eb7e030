/*
 * Fits text to its height by reducing a shared TextStyle after each overflowing layout, and
 * reveals the content once a layout fits.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

internal class PontaCardTextOverflow2(
    textStyle: MutableState<TextStyle>,
    contentVisible: MutableState<Boolean>,
) : Function1<androidx.compose.ui.text.TextLayoutResult, kotlin.Unit> {
    public val textStyle: MutableState<TextStyle> = textStyle
    public val contentVisible: MutableState<Boolean> = contentVisible

    // Shrinks font size and line height by 10% while the text overflows, then shows it.
    override fun invoke(it: TextLayoutResult) {
        // Font size and line height shrink by the same factor, so their ratio is kept: a 24sp font
        // with a 32sp line height becomes 21.6sp with 28.8sp.
        if (it.didOverflowHeight) {
            val value: TextStyle = this.textStyle.value
            val fontSize: TextUnit = this.textStyle.value.fontSize * 0.9
            val lineHeight: TextUnit = this.textStyle.value.lineHeight
            this.textStyle.value = value.copy(
                fontSize = fontSize,
                lineHeight = lineHeight * 0.9,
            )
        } else {
            // The flag is never set back to false here, so once the text fits it stays visible
            // even if a later layout overflows.
            this.contentVisible.value = true
        }
    }
}
