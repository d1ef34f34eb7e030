/*
 * Maps Video and Music to fixed Japanese display labels, and None to empty text.
 */
package com.lanretix.smartpass.ui.ext

import com.lanretix.smartpass.core.model.CategoryType

fun CategoryType.toDisplayText(): String {
    return when (this) {
        CategoryType.Video -> "映像"
        CategoryType.Music -> "音楽"
        CategoryType.None -> ""
    }
}
