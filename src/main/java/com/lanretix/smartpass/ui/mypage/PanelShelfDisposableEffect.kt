/*
 * A disposable-effect result whose dispose does nothing.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.runtime.DisposableEffectResult

class PanelShelfDisposableEffect : DisposableEffectResult {
    override fun dispose() {}
}
