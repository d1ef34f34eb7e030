/*
 * Holds a serializable snapshot of side-menu content: banners tagged with the member statuses they
 * target, and titled sections of linked items tagged with a login status.
 */
package com.lanretix.smartpass.sidemenu

import com.lanretix.smartpass.core.model.PersonaMemberStatus
import com.lanretix.smartpass.core.model.SideMenuData
import kotlinx.serialization.Serializable

@Serializable
/**
 * サイドメニューの構成情報のキャッシュ
 */
data class SideMenuCache(
    val banners: List<Banner>,
    val sections: List<Section>
) {
    @Serializable
    data class Banner(
        val text: String,
        val imageUrl: ImageUrl,
        val url: String,
        val targetMemberStatuses: List<PersonaMemberStatus>
    )

    /**
     * Holds one URL per light and dark theme, shared by banner images and item icons.
     */
    @Serializable
    data class ImageUrl(
        val light: String,
        val dark: String
    )

    /**
     * Uses SideMenuData's own login-status type rather than a cached copy.
     */
    @Serializable
    data class Section(
        val title: String,
        val targetLoginStatus: SideMenuData.TargetLoginStatus,
        val items: List<Item>
    )

    @Serializable
    data class Item(
        val text: String,
        val iconUrl: ImageUrl,
        val url: String
    )
}
