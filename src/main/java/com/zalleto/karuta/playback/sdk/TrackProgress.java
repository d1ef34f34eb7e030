/*
 * Immutable value holding a track's buffered position, current position and duration, with
 * field-wise equality so that equal snapshots compare equal.
 */
package com.zalleto.karuta.playback.sdk;

public final class TrackProgress {
    public final long bufferProgress;
    public final long currentProgress;
    public final long duration;

    public TrackProgress(long bufferProgress, long currentProgress, long duration) {
        this.bufferProgress = bufferProgress;
        this.currentProgress = currentProgress;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackProgress)) {
            return false;
        }
        TrackProgress trackProgress = (TrackProgress) other;
        // All three fields must match, so two snapshots that differ only in buffered position are
        // unequal.
        return this.bufferProgress == trackProgress.bufferProgress && this.currentProgress == trackProgress.currentProgress && this.duration == trackProgress.duration;
    }

    @Override
    public final int hashCode() {
        // Computes (buffer*31 + current)*31 + duration from the same fields that equals compares;
        // for example, field hashes 1, 2 and 3 give (31+2)*31+3 = 1026.
        return Long.hashCode(this.duration) + (Long.hashCode(this.bufferProgress) * 31 + Long.hashCode(this.currentProgress)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sbM = new StringBuilder("TrackProgress(bufferProgress=").append(this.bufferProgress)
                .append(", currentProgress=").append(this.currentProgress).append(", duration=");
        sbM.append(this.duration);
        sbM.append(")");
        return sbM.toString();
    }
}
