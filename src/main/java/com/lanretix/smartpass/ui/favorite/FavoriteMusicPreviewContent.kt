/*
 * Previews the music section for a PONTAPASS member in the Initial state, wrapped in a full-width
 * level0 column with no-op callbacks.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel.MemberStatus
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel.MusicState

@Preview
@Composable
fun FavoriteMusicPreview() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SmartpassTheme.color.background.level0),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With the Initial state, the list shows only the favorites title, the empty notice and
        // the confirm button, since there are no favorites, histories or sort type.
        FavoriteMusicContent(
            memberStatus = MemberStatus.PONTAPASS,
            musicState = MusicState.Initial,
            onClickTextLink = { _, _ -> },
            onClickButton = { _, _ -> },
            onClickMusic = { _, _ -> },
            onClickMusicAll = {},
            onClickMusicPassApp = {},
            onClickMusicSort = {}
        )
    }
}
