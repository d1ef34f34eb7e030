/*
 * Composable wrapper that draws one of two texts, chosen by the caseIndex that the secondary
 * constructors set. Case 0 draws a BulletText from value, a TextStyle and a color, and case 1
 * draws an ExpandableText from a String and a color.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.lanretix.smartpass.ui.video.ExpandableText

class PontaTextComposable(
    val caseIndex: Int,
    val value: Int,
    val text: Any,
    val color: Long,
    val changed: Int,
) : @Composable () -> Unit {
    constructor(value: Int, text: TextStyle, color: Long, changed: Int) : this(0, value, text, color, changed)
    /**
     * The two constructors differ only in the type of the second argument: a TextStyle selects
     * case 0 and a Long selects case 1.
     */
    constructor(value: Int, color: Long, text: String, changed: Int) : this(1, value, text, color, changed)

    @Composable
    override fun invoke() {
        when (caseIndex) {
            0 -> BulletText(value, text as TextStyle, color)
            else -> {
                ExpandableText(text as String, color)
            }
        }
    }
}
