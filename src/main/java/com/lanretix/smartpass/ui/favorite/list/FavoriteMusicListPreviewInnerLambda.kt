/*
 * Previews the bottom button disabled, with zero inner padding and a click action that does
 * nothing.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

internal val FavoriteMusicListPreviewInnerLambda: @Composable () -> Unit = {
    BottomButton(PaddingValues(), false, {})
}
