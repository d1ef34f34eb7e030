/*
 * Draws the vertical sort drawable as an icon with a null content description.
 * FavoriteMusicSortButtonLambda uses it as its button icon.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.painterIcon

internal val FavoriteMusicSortIconLambda: @Composable () -> Unit = {
    painterIcon(painter = painterResource(id = R.drawable.ic_sort_vertical), contentDescription = null)
}
