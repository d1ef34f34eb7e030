/*
 * Lays out an ad-sized media area and, under it, a pill-shaped autoplay setting button. The media
 * area draws nothing outside previews; it only passes every touch and its window bounds to the
 * caller. The button label joins a fixed text with an on or off text chosen by autoPlay, and a tap
 * calls onClickSetting.
 */
package com.lanretix.smartpass.ui.home.entertainment

import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText

/**
 * The opt-in is needed for pointerInteropFilter, an experimental Compose UI modifier.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AdAutoPlaySetting(
    autoPlay: Boolean,
    onClickSetting: () -> Unit,
    onPositionChanged: (Rect) -> Unit,
    onTouchEvent: (MotionEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        // Touches on the ad area are handed to the caller and consumed.
        val touchHandler = remember(onTouchEvent) {
            { event: MotionEvent ->
                onTouchEvent(event)
                // Returning true marks each event as consumed, so the gesture that follows a down
                // event keeps coming here and views underneath get none of it.
                true
            }
        }
        // Reports the bounds of the ad area whenever its position changes.
        val positionHandler = remember(onPositionChanged) {
            { coordinates: LayoutCoordinates -> onPositionChanged(coordinates.boundsInWindow()) }
        }
        // Both handlers are remembered per callback, so this modifier stays the same between
        // recompositions unless a callback changes; the aspect ratio is width over height, so a
        // 320dp-wide area is 220dp tall.
        val mediaModifier = Modifier
            .padding(horizontal = 12.dp)
            .aspectRatio(1.4545455f)
            .pointerInteropFilter(onTouchEvent = touchHandler)
            .onGloballyPositioned(positionHandler)
        // LocalInspectionMode is true only in preview tooling, so running app code takes the
        // Spacer branch.
        if (LocalInspectionMode.current) {
            // A placeholder image is drawn only in the preview.
            Image(
                painter = painterResource(id = R.drawable.favorite_no_image_video),
                contentDescription = null,
                modifier = mediaModifier,
                contentScale = ContentScale.Crop
            )
        } else {
            // The Spacer keeps the media area's size, touch handling and position reporting but
            // draws nothing.
            Spacer(modifier = mediaModifier)
        }
        // Padding comes before clickableWithSound, so the 12dp and 8dp margins are not tappable;
        // CircleShape on a 152 by 36dp box gives rounded pill ends.
        Box(
            modifier = Modifier
                .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
                .width(152.dp)
                .height(36.dp)
                .clickableWithSound(onClick = onClickSetting)
                .defaultMinSize(minWidth = 56.dp, minHeight = 36.dp)
                .background(SmartpassTheme.color.overlay.basicSecondary, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // No separator is added between the two strings, so any spacing must come from the
            // string resources.
            SmartpassText(
                "${stringResource(R.string.osusume_setting_auto_play)}" +
                        if (autoPlay) {
                            stringResource(R.string.osusume_setting_auto_play_on)
                        } else {
                            stringResource(R.string.osusume_setting_auto_play_off)
                        },
                color = SmartpassTheme.color.textColors.primary,
                style = SmartpassTheme.typography.label,
            )
        }
    }
}
