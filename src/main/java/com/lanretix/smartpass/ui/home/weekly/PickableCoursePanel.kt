/*
 * Groups an image URL, an optional content description and an enabled flag for a course panel.
 */
package com.lanretix.smartpass.ui.home.weekly

import com.lanretix.smartpass.core.model.ImageUrl

private data class PickableCoursePanel(
    val imageUrl: ImageUrl,
    val contentDescription: String?,
    val enabled: Boolean
)
