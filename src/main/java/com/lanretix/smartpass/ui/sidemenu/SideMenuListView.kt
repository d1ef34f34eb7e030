/*
 * Hosts the side-menu Compose UI inside a classic Android view hierarchy. The host assigns two
 * state flows and several callbacks as properties. Each property is backed by Compose state, so
 * assigning it after attachment triggers recomposition. Content shows nothing until both flows are
 * set. It then collects their current values and passes them, with the callbacks and a view-owned
 * Coil loader, to SideMenuContent inside SmartpassTheme.
 */
package com.lanretix.smartpass.ui.sidemenu

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import coil.ImageLoader
import com.lanretix.pass.launcher.application.CoilInitializer
import com.lanretix.smartpass.sidemenu.SideMenuSynapseItem
import com.lanretix.smartpass.sidemenu.SideMenuUiData
import com.lanretix.smartpass.ui.SmartpassTheme
import com.sybedor.synapse.kddi.android.library.SynapseAppItem
import kotlinx.coroutines.flow.StateFlow

class SideMenuListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AbstractComposeView(context, attrs) {

    var sideMenuUiState: StateFlow<SideMenuUiState>? by mutableStateOf(null)

    var synapseItems: StateFlow<List<SideMenuSynapseItem>>? by mutableStateOf(null)

    /**
     * The callbacks default to no-ops, so the view can render before the host wires them.
     */
    var onClickReload: () -> Unit by mutableStateOf({})

    var onClickBanner: (SideMenuUiData.Banner) -> Unit by mutableStateOf({})

    var onClickLinkItem: (SideMenuUiData.LinkItem) -> Unit by mutableStateOf({})

    var onClickSynapseItem: (SynapseAppItem) -> Unit by mutableStateOf({})

    var onSynapseItemImpression: (SynapseAppItem) -> Unit by mutableStateOf({})

    /**
     * The loader is built once, when the view is constructed, and the same instance is passed to
     * SideMenuContent on every composition.
     */
    val imageLoader: ImageLoader = CoilInitializer.createImageLoader(context)

    @Composable
    override fun Content() {
        // Returning early leaves the view empty. Because these properties are snapshot state,
        // setting the missing flow later recomposes the view and shows the content.
        val sideMenuUiState = sideMenuUiState ?: return
        val synapseItems = synapseItems ?: return
        SmartpassTheme {
            SideMenuContent(
                uiState = sideMenuUiState.collectAsState().value,
                synapseItems = synapseItems.collectAsState().value,
                onClickReload = onClickReload,
                onClickBanner = onClickBanner,
                onClickLinkItem = onClickLinkItem,
                onClickSynapseItem = onClickSynapseItem,
                onSynapseItemImpression = onSynapseItemImpression,
                imageLoader = imageLoader
            )
        }
    }
}
