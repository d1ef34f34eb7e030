package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.lanretix.smartpass.sidemenu.SideMenuSynapseItem
import com.sybedor.synapse.kddi.android.library.SynapseAppItem

/**
 * Serves as a DisposableEffect body and is remembered per callback and item.
 */
internal class SynapseItemImpression(
    private val onImpression: (SynapseAppItem) -> Unit,
    private val item: SideMenuSynapseItem
) : (DisposableEffectScope) -> DisposableEffectResult {

    // Reports the impression once when the item enters composition; nothing to clean up.
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Fires on every entry into composition, so a row scrolled out and back reports again.
        onImpression(item.original)
        return scope.onDispose {}
    }
}
