/*
 * Drives the player and the UI through a seek. onSeekStarted records whether playback was running
 * and pauses unless playback has ended. It also turns off auto-hide and hides the four panel
 * regions. onSeekFinished draws the final position, calls notifySeekEnded, resumes if needed and
 * shows the regions again. For seekable live streams, setThumbnailFrame finds the thumbnail by
 * binary search over the provider's start times and requests it through a SeekThumbnailCallback.
 * onSeekStarted must run before onSeekFinished, because wasPlaying is only set at the start.
 */
package com.normetor.player.playback.internal.mobile.controlstate.view

import com.normetor.player.playback.cast.player.CaaS
import com.normetor.player.playback.internal.mobile.AutoHideControlPanelController
import com.normetor.player.playback.player.common.UniContract
import com.normetor.player.playback.player.common.UniProvider
import com.normetor.player.playback.player.common.service.UniPlayerImpl
import com.normetor.player.playback.player.mobile.UniView

internal class SeekModeControlState(
    val view: UniView,
    private val player: UniPlayerImpl?,
    private val autoHideController: AutoHideControlPanelController
) : BaseControlState() {
    /**
     * Set in onSeekStarted; onSeekFinished resumes playback and restores auto-hide only when it is
     * true. It is false when the player or its model is null.
     */
    private var wasPlaying = false

    override val type: ViewControlStateType = ViewControlStateType.SEEK_MODE

    override fun onSeekStarted(position: Long) {
        wasPlaying = player?.playerModel?.player?.isPlaying ?: false
        player?.logger?.onSeekStarted()
        // A stream that has already ENDED is not paused again.
        if (player?.playerModel?.getPlaybackState() != UniProvider.PlaybackState.ENDED) {
            player?.pausePlayer()
        }
        view.setControlPanelActive(isPlaying = false)
        view.updateProgress(
            position = position,
            buffered = player?.playerModel?.player?.bufferedPosition ?: 0L,
            duration = player?.getDuration() ?: 0L,
            isNearLive = player?.isNearLive() ?: false
        )
        autoHideController.update(autoHide = false, isCasting = CaaS.hasCurrentItem())
        listOf(
            UniContract.View.ViewType.TOP_CONTROL_PANEL,
            UniContract.View.ViewType.MID_CONTROL_PANEL,
            UniContract.View.ViewType.BOT_INFO_PANEL,
            UniContract.View.ViewType.BOT_MENU_REGION
        ).forEach {
            view.setViewVisibility(it, false)
        }
        if (player?.isSeekableLive() == true) {
            view.setThumbnailStart(position)
            setThumbnailFrame(position)
        }
    }

    /**
     * Shows the seek thumbnail nearest before [position] while the stream has thumbnails.
     */
    fun setThumbnailFrame(position: Long) {
        val player = player ?: return
        // binarySearch returns -(insertionPoint)-1 when there is no exact match, so -result-2 is
        // the entry before the insertion point. For example, starts [0, 10000, 20000] and position
        // 15000 give -3, hence index 1. A position before the first start gives -1, and a null
        // start array gives 0. The starts must be sorted.
        if (player.isSeekableLive()) {
            // index of the last seek position not after the current one
            val index =
                (player.seekDataProvider?.thumbnailStarts?.let { java.util.Arrays.binarySearch(it, position) } ?: 0).let { result ->
                    if (result < 0) -result - 2 else result
                }
            view.previewSeek(position)
            player.seekDataProvider?.loadThumbnail(
                index = index,
                callback = SeekThumbnailCallback(this)
            )
        }
    }

    override fun onSeekFinished(position: Long) {
        val live = CaaS.hasCurrentItem()
        // Auto-hide comes back only if playback was running before the seek.
        autoHideController.update(autoHide = wasPlaying, isCasting = live)
        if (player != null) {
            // Progress updates stop before the final position is drawn and the player is told the
            // seek ended.
            player.stopProgressUpdates()
            view.updateProgress(
                position = position,
                buffered = player.playerModel?.player?.bufferedPosition ?: 0L,
                duration = player.getDuration(),
                isNearLive = player.isNearLive()
            )
            player.notifySeekEnded(position)
        }
        // Resume comes after notifySeekEnded, so the player already has the final position.
        if (wasPlaying) {
            player?.resumePlayer()
        }
        listOf(
            UniContract.View.ViewType.TOP_CONTROL_PANEL,
            UniContract.View.ViewType.MID_CONTROL_PANEL,
            UniContract.View.ViewType.BOT_INFO_PANEL,
            UniContract.View.ViewType.BOT_MENU_REGION
        ).forEach {
            view.setViewVisibility(it, true)
        }

        if (player?.isSeekableLive() == true) {
            view.controlPanel?.refreshUi()
        }
    }
}
