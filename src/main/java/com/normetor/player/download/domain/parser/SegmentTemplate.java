package com.normetor.player.download.domain.parser;

/**
 * A SegmentTemplate element: its segment duration (or segment count), timescale and the duration
 * of its period in milliseconds (-1 when unknown).
 */
public class SegmentTemplate {
    public final long duration;
    public final long timescale;
    public final long periodDurationMs;

    public SegmentTemplate(long duration, long timescale, long periodDurationMs) {
        this.duration = duration;
        this.timescale = timescale;
        this.periodDurationMs = periodDurationMs;
    }
}
