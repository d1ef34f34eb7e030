// Stand-in for the ExoPlayer fork's track selection hook (not in the served ExoPlayer 2.14.2): an
// adaptive selection made by ControlledAdaptiveTrackSelection.Factory asks its controller which
// track to start with and which to select, and tells it each update.
package com.google.android.exoplayer.trackselection

import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.chunk.MediaChunk
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.common.collect.ImmutableList

/**
 * A ControlledAdaptiveTrackSelection asks its controller for a start index in enable. After each
 * adaptive update it asks for the selected index, then reports the update. An index outside 0
 * until length(), such as 3 with three tracks or -1, falls back to the adaptive choice. The
 * Factory hands its current controller only to selections it creates afterwards.
 */
interface TrackSelectionController {
    fun determineInitialIndex(trackSelection: ExoTrackSelection): Int
    fun determineSelectedIndex(trackSelection: ExoTrackSelection): Int
    fun updateSelection(trackSelection: ExoTrackSelection)
}

/** A track selection whose choice a [TrackSelectionController] makes. */
interface ControlledTrackSelection {
    fun setTrackSelectionController(controller: TrackSelectionController?)
}

class ControlledAdaptiveTrackSelection(
    group: TrackGroup,
    tracks: IntArray,
    type: Int,
    bandwidthMeter: BandwidthMeter,
    adaptationCheckpoints: ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint>,
    private var controller: TrackSelectionController?,
) : AdaptiveTrackSelection(
    group, tracks, type, bandwidthMeter,
    DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS.toLong(),
    DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS.toLong(),
    DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS.toLong(),
    DEFAULT_BANDWIDTH_FRACTION,
    DEFAULT_BUFFERED_FRACTION_TO_LIVE_EDGE_FOR_QUALITY_INCREASE,
    adaptationCheckpoints,
    com.google.android.exoplayer2.util.Clock.DEFAULT,
), ControlledTrackSelection {

    private var controlledIndex: Int = -1

    override fun setTrackSelectionController(controller: TrackSelectionController?) {
        this.controller = controller
    }

    override fun enable() {
        super.enable()
        controlledIndex = controller?.determineInitialIndex(this)?.takeIf { it in 0 until length() } ?: -1
    }

    override fun updateSelectedTrack(
        playbackPositionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: List<MediaChunk>,
        mediaChunkIterators: Array<MediaChunkIterator>,
    ) {
        super.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators)
        controller?.let {
            controlledIndex = it.determineSelectedIndex(this).takeIf { index -> index in 0 until length() } ?: -1
            it.updateSelection(this)
        }
    }

    override fun getSelectedIndex(): Int =
        if (controlledIndex >= 0) controlledIndex else super.getSelectedIndex()

    class Factory : AdaptiveTrackSelection.Factory() {
        private var controller: TrackSelectionController? = null

        fun setTrackSelectionController(controller: TrackSelectionController?) {
            this.controller = controller
        }

        override fun createAdaptiveTrackSelection(
            group: TrackGroup,
            tracks: IntArray,
            type: Int,
            bandwidthMeter: BandwidthMeter,
            adaptationCheckpoints: ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint>,
        ): AdaptiveTrackSelection =
            ControlledAdaptiveTrackSelection(group, tracks, type, bandwidthMeter, adaptationCheckpoints, controller)
    }
}
