/*
 * Hosts the Compose QR-code permission screen inside the view system. Its two public handler
 * properties write into Compose state, and Content reads them inside SmartpassTheme, so a handler
 * assigned after inflation still reaches QrCodePermitScreen through recomposition.
 */
package com.lanretix.smartpass.ui.qrcode

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import com.lanretix.smartpass.ui.SmartpassTheme

class QrCodePermitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {

    /**
     * Held in Compose state, so assigning a new handler recomposes Content with it. Until set, the
     * no-op default runs.
     */
    private var onClickBackState: () -> Unit by mutableStateOf({})
    var onClickBack: () -> Unit
        get() = onClickBackState
        set(value) {
            onClickBackState = value
        }

    private var onClickPermitState: () -> Unit by mutableStateOf({})
    var onClickPermit: () -> Unit
        get() = onClickPermitState
        set(value) {
            onClickPermitState = value
        }

    /**
     * AbstractComposeView composes this only once the view is attached to a window, so handlers
     * set before attachment are in place for the first composition.
     */
    @Composable
    override fun Content() {
        SmartpassTheme {
            // Reading both properties here subscribes Content to both state holders, so
            // reassigning either one recomposes the screen with the new handler.
            QrCodePermitScreen(onClickBack, onClickPermit)
        }
    }
}
