/*
 * Gives previews two Boolean values, true then false, one rendering per value.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

internal class FavoriteContentListBottomButtonProvider : CollectionPreviewParameterProvider<Boolean>(listOf(true, false))
