/*
 * Wraps a caller's list of segment URL strings in a read-only view.
 */
package com.normetor.player.download.domain.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SegmentList {
    public final List<String> segmentUrls;

    public SegmentList(ArrayList segmentUrls) {
        this.segmentUrls = Collections.unmodifiableList(segmentUrls);
    }
}
