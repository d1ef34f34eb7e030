/*
 * Hosts MusicAutoPlaySettingDialog inside a classic Android View hierarchy so that it can be shown
 * and hidden through View visibility. The visible flag and both button callbacks live in Compose
 * state, so assigning them from outside recomposes Content. setVisibility keeps the flag in step
 * with the View's own visibility.
 */
package com.lanretix.smartpass.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView

import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * @see MusicAutoPlaySettingDialog
 */
class MusicAutoPlaySettingDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs) {

    /**
     * The View constructor applies XML attributes before this initializer runs, so a view inflated
     * as GONE or INVISIBLE starts hidden.
     */
    private val visibleState = mutableStateOf(visibility == View.VISIBLE)
    /**
     * Defaults to a no-op so the dialog can render before any callback is assigned.
     */
    private val onClickPositiveButtonState = mutableStateOf<() -> Unit>({})
    private val onClickNegativeButtonState = mutableStateOf<() -> Unit>({})

    /**
     * Setting this directly does not change the View's visibility; syncing only goes from
     * setVisibility to this flag.
     */
    var visible: Boolean
        get() = visibleState.value
        set(value) {
            visibleState.value = value
        }

    var onClickPositiveButton: () -> Unit
        get() = onClickPositiveButtonState.value
        set(value) {
            onClickPositiveButtonState.value = value
        }

    var onClickNegativeButton: () -> Unit
        get() = onClickNegativeButtonState.value
        set(value) {
            onClickNegativeButtonState.value = value
        }

    @Composable
    override fun Content() {
        // When hidden, nothing is composed, so no dialog window exists.
        if (!visible) return
        SmartpassTheme {
            // The dismiss request is a no-op, so only the caller can hide the dialog, through
            // visible or setVisibility.
            MusicAutoPlaySettingDialog(
                onDismissRequest = {},
                onClickPositiveButton = onClickPositiveButton,
                onClickNegativeButton = onClickNegativeButton
            )
        }
    }

    override fun setVisibility(visibility: Int) {
        // State is written only when the visible/hidden status actually changes. For example, if
        // visible is true, GONE sets it false, and a later INVISIBLE matches neither branch.
        if (visible && visibility != View.VISIBLE) {
            visible = false
        } else if (!visible && visibility == View.VISIBLE) {
            visible = true
        }
        // The View's own visibility is always updated, whatever the branches above did.
        super.setVisibility(visibility)
    }
}
