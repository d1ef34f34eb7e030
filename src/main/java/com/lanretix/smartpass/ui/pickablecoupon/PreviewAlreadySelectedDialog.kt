/*
 * Holds an optional course name and image URL, both null by default.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.smartpass.core.model.ImageUrl

internal data class PreviewAlreadySelectedDialog(
    val courseName: String? = null,
    val imageUrl: ImageUrl? = null,
)
