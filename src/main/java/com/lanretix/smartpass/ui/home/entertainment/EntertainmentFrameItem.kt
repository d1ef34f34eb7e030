/*
 * Carries one frame's id, title, position, content list and hasNext flag for the shelf composables
 * to render.
 */
package com.lanretix.smartpass.ui.home.entertainment

import com.lanretix.smartpass.core.model.EntertainmentFrameId

data class EntertainmentFrameItem(
    val id: EntertainmentFrameId,
    val title: String,
    val position: Int,
    val contents: List<EntertainmentContentItem>,
    val hasNext: Boolean,
)
