/*
 * Side menu content: banners tagged with the member statuses they target, and sections of link
 * items.
 */
package com.lanretix.smartpass.core.model

data class SideMenuData(
    val banners: ArrayList<Banner>,
    val sections: ArrayList<Section>
) {
    /**
     * Each section holds one of these three values; these types store the target but do no
     * matching.
     */
    enum class TargetLoginStatus {
        Login,
        NotLogin,
        Both,
    }

    /**
     * Nothing here requires targetMemberStatuses to be non-empty.
     */
    data class Banner(
        val text: String,
        val imageUrl: ImageUrl,
        val url: String,
        val targetMemberStatuses: List<PersonaMemberStatus>,
    )

    data class Section(
        val title: String,
        val targetLoginStatus: TargetLoginStatus,
        val items: ArrayList<Item>
    )

    data class Item(
        val text: String,
        val iconUrl: ImageUrl,
        val url: String
    )
}
