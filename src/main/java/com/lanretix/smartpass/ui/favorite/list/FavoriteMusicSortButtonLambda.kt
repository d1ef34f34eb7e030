/*
 * Draws a small neutral button with the play-history sort label and 8dp of top padding. Its icon
 * comes from FavoriteMusicSortIconLambda.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle

/**
 * Its click action is an empty lambda.
 */
internal val FavoriteMusicSortButtonLambda: @Composable () -> Unit = {
    Button(
        text = stringResource(id = R.string.favorite_sort_play_history),
        onClick = {},
        style = ButtonStyle.Neutral,
        size = ButtonSize.Small,
        modifier = Modifier.padding(top = 8.dp),
        icon = FavoriteMusicSortIconLambda
    )
}
