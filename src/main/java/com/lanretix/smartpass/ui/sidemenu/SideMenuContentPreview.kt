/*
 * Design-time preview of SideMenuContent inside SmartpassTheme. It uses one sample synapse item
 * and callbacks that do nothing.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.sidemenu.SideMenuSynapseItem
import com.lanretix.smartpass.ui.SmartpassTheme
import com.sybedor.synapse.kddi.android.library.SynapseAppItem

/**
 * The sample item wraps a default-constructed SynapseAppItem as original. It also uses placeholder
 * strings for the light and dark image URLs.
 */
@Preview
@Composable
private fun Preview() {
    // Preview用サンプルデータ
    val synapseItems = listOf(
        SideMenuSynapseItem(
            id = "1",
            title = "サンプルインフォメーション",
            description = "【7/14まで】サンプルストアネットオーダーでサンプルペイ",
            imageUrl = ImageUrl(
                light = "light_icon_url",
                dark = "dark_icon_url"
            ),
            showBadge = false,
            original = SynapseAppItem()
        )
    )

    SmartpassTheme {
        // uiState is the last value in UiStateProvider's sequence, and imageLoader keeps its null
        // default.
        SideMenuContent(
            uiState = UiStateProvider().values.last(),
            synapseItems = synapseItems,
            onClickReload = { },
            onClickBanner = { },
            onClickLinkItem = { },
            onClickSynapseItem = { },
            onSynapseItemImpression = { }
        )
    }
}
