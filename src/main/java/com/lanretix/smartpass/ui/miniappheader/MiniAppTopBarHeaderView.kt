/*
 * An Android View that hosts the Compose mini-app top bar so classic layouts can embed it. Header
 * data, back-button visibility and the three click handlers each live in Compose MutableState.
 * Writing through bind or setShowBackButton therefore recomposes Content without a manual
 * invalidate. bind sets data and callbacks together, and back-button visibility is toggled
 * separately.
 */
package com.lanretix.smartpass.ui.miniappheader

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import com.lanretix.smartpass.ui.SmartpassTheme

class MiniAppTopBarHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs, 0) {

    /**
     * Starts hidden. Only setShowBackButton changes it, and bind leaves it untouched.
     */
    private val backButtonVisible: MutableState<Boolean> = mutableStateOf(false)
    private val dataState: MutableState<MiniAppHeaderData?> = mutableStateOf(null)
    /**
     * Callbacks are held in state so that a rebind passes the new handler to MiniAppTopBar on
     * recomposition. Each one defaults to a no-op.
     */
    private val onClickBackState: MutableState<() -> Unit> = mutableStateOf({})
    private val onClickReloadState: MutableState<() -> Unit> = mutableStateOf({})
    private val onClickCloseState: MutableState<() -> Unit> = mutableStateOf({})

    private var onClickBack: () -> Unit
        get() = onClickBackState.value
        set(value) {
            onClickBackState.value = value
        }

    private var onClickReload: () -> Unit
        get() = onClickReloadState.value
        set(value) {
            onClickReloadState.value = value
        }

    private var onClickClose: () -> Unit
        get() = onClickCloseState.value
        set(value) {
            onClickCloseState.value = value
        }

    /**
     * Public, so callers can swap the header without rebinding callbacks. Setting it to null
     * blanks the view.
     */
    var data: MiniAppHeaderData?
        get() = dataState.value
        set(value) {
            dataState.value = value
        }

    // Nothing is drawn until header data has been set.
    @Composable
    override fun Content() {
        data?.let {
            SmartpassTheme {
                // Reading the state here subscribes this composition to visibility changes.
                val show = backButtonVisible.value
                MiniAppTopBar(show, it, onClickBack, onClickReload, onClickClose)
            }
        }
    }

    fun bind(
        data: MiniAppHeaderData?,
        onClickBack: () -> Unit,
        onClickReload: () -> Unit,
        onClickClose: () -> Unit,
    ) {
        // Each assignment writes its own state, so passing null data clears the view while the
        // callbacks are still replaced.
        this.data = data
        this.onClickBack = onClickBack
        this.onClickReload = onClickReload
        this.onClickClose = onClickClose
    }

    fun setShowBackButton(show: Boolean) {
        backButtonVisible.value = show
    }

}
