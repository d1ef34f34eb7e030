/*
 * Holds one text link's string resource, URL, optional icon and name.
 */
package com.lanretix.smartpass.ui.favorite

data class FavoriteTextLinkItem(
    val textId: Int,
    val linkUrl: String,
    val iconId: Int? = null,
    val textLinkName: String
)
