/*
 * Contract for choosing the initial and current track index for each track type, and for receiving
 * new selections.
 */
package com.normetor.ottfs.player.trackselection

interface BVTrackSelectionController {

    public companion object {
        /**
         * Sentinel index, below any valid zero-based index.
         */
        const val NOT_SELECTED = -1
    }

    fun determineInitialIndex(type: BVTrackSelection.Type): Int
    fun determineSelectedIndex(type: BVTrackSelection.Type): Int
    fun updateSelection(type: BVTrackSelection.Type, selection: BVTrackSelection)
}
