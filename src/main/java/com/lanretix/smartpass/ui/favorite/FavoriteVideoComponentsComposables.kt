/*
 * Holds a composable that shows the favorite video list inside a full-width column painted with
 * the theme background. The list gets a fixed member status and the initial video state.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors

internal object FavoriteVideoComponentsComposables {
    val videoContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(SmartpassTheme.backgroundColors().background),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // All four handlers are empty, so playlist creation, delete, expand and tab-delete
            // actions have no effect.
            FavoriteVideoContent(
                memberStatus = TabFavoriteViewModel.MemberStatus.PONTAPASS_LIGHT, videoState = TabFavoriteViewModel.VideoState.Initial,
                onCreateVideoPlayList = {}, onDeleteClick = { }, onVideoExpandView = { },
                onVideoTabDelete = { })
        }
    }
}
