/*
 * Groups representations sorted by bandwidth and records a maximum frame size. The size comes from
 * the caller when both values are positive, and otherwise from the largest representation
 * dimensions.
 */
package com.normetor.player.download.domain.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdaptationSet {
    public final int maxHeight;
    public final int maxWidth;
    public final List<Representation> representations;

    /**
     * Sorts the caller's list in place, then wraps that same list, so later changes to the list
     * show through representations.
     */
    public AdaptationSet(ArrayList representationList, int width, int height) {
        Collections.sort(representationList, new RepresentationComparator());
        // Without a given size, take the largest one among the representations
        if (width <= 0 || height <= 0) {
            // The width and height maxima are taken independently: 1920x800 and 1440x1080 give
            // 1920x1080.
            for (Representation representation : (ArrayList<Representation>) representationList) {
                width = Math.max(width, representation.width);
                height = Math.max(height, representation.height);
            }
            // If no size is positive anywhere, for example an empty list with 0x0 given, both
            // values become -1.
            if (width <= 0 || height <= 0) {
                width = -1;
                height = -1;
            }
        }
        maxWidth = width;
        maxHeight = height;
        representations = Collections.unmodifiableList(representationList);
    }

    // Representation listing, ascending order of bitrate
    public static class RepresentationComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            // Non-Representation elements throw ClassCastException here. Collections.sort is
            // stable, so entries with equal bandwidth keep their input order.
            return Long.compare(((Representation) first).bandwidth, ((Representation) second).bandwidth);
        }
    }
}
