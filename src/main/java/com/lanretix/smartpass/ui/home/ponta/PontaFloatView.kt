/*
 * Hosts the floating badge in a classic View hierarchy. Callers set pontaUiState and onClick and
 * toggle visibility with setShow. Because each of these is Compose state, any change recomposes
 * Content.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound

class PontaFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs) {

    /**
     * Starts false, so the badge stays hidden until setShow(true) fades it in.
     */
    private var visible: Boolean by mutableStateOf(false)
    var pontaUiState: PontaDataSet.PontaUiState? by mutableStateOf(null)
    var onClick: () -> Unit by mutableStateOf({})

    fun setShow(visible: Boolean) {
        this.visible = visible
    }


    @Composable
    override fun Content() {
        SmartpassTheme(false) {
            // The remembered lambda reads onClick when the click happens, so reassigning onClick
            // takes effect without rebuilding the modifier. Light icons are always used here.
            PontaFloatFrame(
                modifier = Modifier.clickableWithSound(onClick = remember(this) { { onClick() } }),
                state = pontaUiState,
                isLightIcon = true,
                visible = visible
            )
        }
    }
}
