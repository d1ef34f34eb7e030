package com.lanretix.smartpass.ui.home.entertainment

import com.lanretix.smartpass.core.model.EntertainmentShelfId

/**
 * Equality and hashCode cover every field, including each element of contents.
 */
data class EntertainmentShelfItem(
    val id: EntertainmentShelfId,
    val title: String,
    val position: Int,
    val contents: ArrayList<EntertainmentContentItem>,
    val hasNext: Boolean
)
