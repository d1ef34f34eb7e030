/*
 * Holds nullable title, left-text and right-text Ints, null by default, plus a back-icon flag that
 * defaults to false.
 */
package com.lanretix.smartpass.ui.favorite.list

internal data class PreviewFavoriteContentTitle(
    val titleRes: Int? = null,
    val leftIsBackIcon: Boolean = false,
    val leftTextRes: Int? = null,
    val rightTextRes: Int? = null,
)
