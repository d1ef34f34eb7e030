/*
 * Immutable display model for a side menu entry: title, optional description and image, a badge
 * flag and the SynapseAppItem it was built from.
 */
package com.lanretix.smartpass.sidemenu

import androidx.compose.runtime.Immutable

import com.lanretix.smartpass.core.model.ImageUrl
import com.sybedor.synapse.kddi.android.library.SynapseAppItem

@Immutable
data class SideMenuSynapseItem(
    val id: String,
    val title: String,
    val description: String?,
    val imageUrl: ImageUrl?,
    val showBadge: Boolean,
    val original: SynapseAppItem,
)
