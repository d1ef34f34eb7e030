/*
 * Holds a composable lambda that draws the play-button drawable through painterIcon with a null
 * content description, for callers that take an icon slot.
 */
package com.lanretix.smartpass.ui.video

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.painterIcon

val playButtonIconLambda: @Composable () -> Unit = {
    painterIcon(
        painter = painterResource(id = R.drawable.ic_play_button),
        contentDescription = null,
    )
}
