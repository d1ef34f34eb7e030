/*
 * Holds one entertainment entry: its id, title, image address and link address.
 */
package com.lanretix.smartpass.ui.home.entertainment

import com.lanretix.smartpass.core.model.EntertainmentContentId

data class EntertainmentContentItem(
    val id: EntertainmentContentId,
    val title: String,
    val imageUrl: String,
    val url: String
)
