/*
 * Bridges the player's track-selection callbacks to a BVTrackSelectionController by reducing each
 * ExoTrackSelection to a track type taken from its selected format's MIME type. Both index queries
 * are answered by the controller for that type. updateSelection also wraps the selection in a
 * BVTrackSelection and forwards it together with the type.
 */
package com.normetor.ottfs.player.trackselection;

import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer.trackselection.ControlledTrackSelection;
import com.google.android.exoplayer.trackselection.TrackSelectionController;
import com.google.android.exoplayer2.util.MimeTypes;

import org.jetbrains.annotations.NotNull;

public final class TrackSelectionControllerAdapter implements TrackSelectionController {
    /**
     * Receives every call this adapter gets.
     */
    public final BVTrackSelectionController controller;

    public TrackSelectionControllerAdapter(@NotNull BVTrackSelectionController controller) {
        this.controller = controller;
    }

    @Override
    public final int determineInitialIndex(@NotNull ExoTrackSelection trackSelection) {
        return controller.determineInitialIndex(toTrackType(trackSelection));
    }

    @Override
    public final int determineSelectedIndex(@NotNull ExoTrackSelection trackSelection) {
        return controller.determineSelectedIndex(toTrackType(trackSelection));
    }

    /**
     * Each update registers this adapter again on a selection that takes a controller.
     */
    @Override
    public final void updateSelection(@NotNull ExoTrackSelection trackSelection) {
        // Registration runs before the controller is notified, so the adapter is already attached
        // when the controller handles the update.
        if (trackSelection instanceof ControlledTrackSelection) {
            ((ControlledTrackSelection) trackSelection).setTrackSelectionController(this);
        }
        BVTrackSelection.Type type = toTrackType(trackSelection);
        // A new wrapper is built on each call.
        BVTrackSelection selection = new BVTrackSelection(trackSelection);
        controller.updateSelection(type, selection);
    }

    /**
     * Maps the player's audio, video and text track-type codes to the enum; any other code yields
     * NONE.
     */
    public static BVTrackSelection.Type toTrackType(ExoTrackSelection trackSelection) {
        int trackType = MimeTypes.getTrackType(trackSelection.getSelectedFormat().sampleMimeType);
        switch (trackType) {
            case 1: // audio
                return BVTrackSelection.Type.AUDIO;
            case 2: // video
                return BVTrackSelection.Type.VIDEO;
            case 3: // text
                return BVTrackSelection.Type.TEXT;
            default:
                return BVTrackSelection.Type.NONE;
        }
    }
}
