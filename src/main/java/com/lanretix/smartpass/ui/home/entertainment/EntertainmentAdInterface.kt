/*
 * Callbacks an ad view reports to its host: being closed, raw touch events, and changes in its
 * bounds.
 */
package com.lanretix.smartpass.ui.home.entertainment

import android.view.MotionEvent
import androidx.compose.ui.geometry.Rect

interface EntertainmentAdInterface {
    fun onAdClosed()

    // タッチイベント
    fun onAdTouch(event: MotionEvent)

    // アドビューボックスの範囲
    fun onAdBoundsChanged(bounds: Rect)
}
