package com.normetor.player.download.domain.parser;

/**
 * An S entry of a SegmentTimeline: it stands for itself plus repeatCount repeats.
 */
public class SegmentTimeline {
    public final int repeatCount;

    public SegmentTimeline(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
