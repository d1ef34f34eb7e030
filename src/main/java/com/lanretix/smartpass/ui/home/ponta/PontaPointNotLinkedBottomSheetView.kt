/*
 * Hosts the Compose NotLinkedBottomSheet inside a classic View: changing the View's visibility
 * flips a Compose state, and Content draws the sheet in SmartpassTheme only while that state is
 * true.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.lanretix.smartpass.ui.SmartpassTheme

// ポイント連携していないユーザへの誘導のためのボトムシートビュー
class PontaPointNotLinkedBottomSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs, 0) {

    /**
     * Starts from the View's visibility at construction. Writes to it recompose Content.
     */
    private val visibleState = mutableStateOf(visibility == View.VISIBLE)
    var visible by visibleState

    /**
     * Read only during composition, so a new value applies from the next recomposition. It is
     * passed to the sheet as onClosed.
     */
    var onDismiss: (Boolean) -> Unit = { _ ->
    }

    /**
     * INVISIBLE and GONE both count as hidden. The state is written only when it differs, before
     * the View itself changes.
     */
    override fun setVisibility(visibility: Int) {
        if (this.visible && visibility != View.VISIBLE) {
            this.visible = false
        } else if (!this.visible && visibility == View.VISIBLE) {
            this.visible = true
        }
        super.setVisibility(visibility)
    }

    @Composable
    override fun Content() {
        if (visible) {
            SmartpassTheme {
                NotLinkedBottomSheet(
                    visible = true,
                    onClosed = onDismiss,
                )
            }
        }
    }
}
