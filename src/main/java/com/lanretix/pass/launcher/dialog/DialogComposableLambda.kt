/*
 * Holds a label and a click action and, when invoked during composition, renders them as either an
 * AuPayDialogTextLink or a CloseButton.
 */
package com.lanretix.pass.launcher.dialog

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.CloseButton

class DialogComposableLambda private constructor(
    private val mode: Int,
    private val text: String,
    private val onClickAction: () -> Unit,
) {
    /**
     * Argument order picks the mode: (text, action) gives 0, a text link, and (action, text) gives
     * 1, a close button.
     */
    constructor(
        text: String,
        onClickAction: () -> Unit,
    ) : this(0, text, onClickAction)

    constructor(
        onClickAction: () -> Unit,
        text: String,
    ) : this(1, text, onClickAction)

    @Composable
    operator fun invoke() {
        when (mode) {
            0 ->  AuPayDialogTextLink(
                text = text,
                onClickTextLink = onClickAction,
            )
            else ->  CloseButton(
                onClick = onClickAction,
                text = text,
            )
        }
    }
}
