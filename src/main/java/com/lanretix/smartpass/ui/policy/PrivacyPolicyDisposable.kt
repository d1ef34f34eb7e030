/*
 * A dispose result that does nothing, for DisposableEffect blocks needing no cleanup.
 */
package com.lanretix.smartpass.ui.policy

import androidx.compose.runtime.DisposableEffectResult

class PrivacyPolicyDisposable : DisposableEffectResult {
    override fun dispose() {}
}
