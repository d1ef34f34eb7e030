/*
 * Enumerates two values, Favorite and History, with no extra data or behaviour.
 */
package com.lanretix.smartpass.ui.favorite

enum class FavoriteCategory {
    Favorite,
    History
}
