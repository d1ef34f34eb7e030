/*
 * Holds two fixed composables for the favorite music section: the music list inside a full-width
 * column painted with the theme background, and a standalone sort icon.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.Icon

internal object FavoriteMusicComponentsComposables {
    val musicContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(SmartpassTheme.backgroundColors().background),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // The list gets a fixed member status and the initial music state, so it shows only
            // what that state renders. Every handler is an empty lambda, so check, delete,
            // playlist and sort actions change nothing. The two-argument playlist handler drops
            // both of its values.
            FavoriteMusicContent(memberStatus = TabFavoriteViewModel.MemberStatus.PONTAPASS_LIGHT, musicState = TabFavoriteViewModel.MusicState.Initial,
                onMusicCheckClick = { }, onMusicCheckAllClick = { }, musicDeleteClick = { }, onCreateMusicPlayListClick = { _, _ -> },
                onFavoriteMusicDelete = { }, onMusicFavoriteSortClick = { })
        }
    }
    val musicIconContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_sort_horizontal), contentDescription = null
        )
    }
}
