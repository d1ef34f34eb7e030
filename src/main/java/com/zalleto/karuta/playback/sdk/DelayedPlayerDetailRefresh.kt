/*
 * Refreshes a player detail view in two main-thread steps with a 600 ms suspension between them:
 * it first shows the range for index and count, then sets the player size, which takes count
 * before index.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.ViewCustomPlayerDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class DelayedPlayerDetailRefresh(
    private val playerDetailView: ViewCustomPlayerDetail,
    private val index: Int,
    private val count: Int
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            showRange(playerDetailView, index, count)
        }
        delay(600L)
        withContext(Dispatchers.Main) {
            setPlayerSize(playerDetailView, count, index)
        }
    }
}
