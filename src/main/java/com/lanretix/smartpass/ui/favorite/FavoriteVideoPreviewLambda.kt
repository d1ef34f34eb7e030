/*
 * Preview content that renders FavoriteVideoContent for a full member in the Initial state, on the
 * base background and at full width, with FavoriteFunction objects supplied for every callback.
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

internal val FavoriteVideoPreviewLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = SmartpassTheme.backgroundColors().base),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Initial means both lists are empty, so this preview shows the favorites header without
        // watch more, the empty message and button, and no history section.
        FavoriteVideoContent(
            memberStatus = TabFavoriteViewModel.MemberStatus.PONTAPASS,
            videoState = TabFavoriteViewModel.VideoState.Initial,
            onClickTextLink = FavoriteFunction2(12),
            onClickVideo = FavoriteFunction2(13),
            onClickVideoAll = FavoriteFunction1(8),
            onClickButton = FavoriteFunction2(14)
        )
    }
}
