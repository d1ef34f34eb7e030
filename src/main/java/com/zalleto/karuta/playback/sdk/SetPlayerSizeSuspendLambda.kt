/*
 * Passes the stored width and height to the detail view's crossFadeBackground as a two-item list,
 * in that order.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.ViewCustomPlayerDetail

class SetPlayerSizeSuspendLambda(
    private val detailView: ViewCustomPlayerDetail,
    private val width: Int,
    private val height: Int
) {
    public suspend operator fun invoke() {
        detailView.crossFadeBackground(listOf(width, height))
    }
}
