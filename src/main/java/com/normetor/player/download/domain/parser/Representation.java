/*
 * Holds a bandwidth, a pixel size and a read-only view over the caller's list of content
 * protections.
 */
package com.normetor.player.download.domain.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Representation {
    public final long bandwidth;
    public final int height;
    public final int width;
    public final List<ContentProtection> contentProtections;

    /**
     * Takes width before height. Bandwidth is the key that AdaptationSet sorts on.
     */
    public Representation(long bandwidth, int width, int height, ArrayList contentProtection) {
        this.bandwidth = bandwidth;
        this.width = width;
        this.height = height;
        this.contentProtections = Collections.unmodifiableList(contentProtection);
    }
}
