/*
 * Contract for picking a track index for each track type: the starting index, the currently
 * selected index, and recording a new selection.
 */
package com.pritatia.android.ottfs.player.trackselection;

public interface KKSTrackSelectionController {
    /**
     * Both this field and the Companion copy hold -1, meaning no track is chosen.
     */
    int NOT_SELECTED = -1;

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() { }

        public static final int NOT_SELECTED = -1;
    }

    Companion COMPANION = Companion.INSTANCE;

    int determineInitialIndex(KKSTrackSelection.Type type);
    int determineSelectedIndex(KKSTrackSelection.Type type);
    void updateSelection(KKSTrackSelection.Type type, KKSTrackSelection selection);
}
