/*
 * Player detail event carrying how many skips remain. It behaves as a value type, so two events
 * with the same count are equal and hash alike.
 */
package com.zalleto.karuta.playback.sdk;

public final class ShowSkipRemainingCount extends PlayerDetailEvent {
    public final int remainingCount;

    public ShowSkipRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null.
        if (!(other instanceof ShowSkipRemainingCount)) {
            return false;
        }
        ShowSkipRemainingCount showSkipRemainingCount = (ShowSkipRemainingCount) other;
        return this.remainingCount == showSkipRemainingCount.remainingCount;
    }

    @Override
    public final int hashCode() {
        // The hash depends on the count alone, matching equals.
        return Integer.hashCode(this.remainingCount);
    }

    @Override
    public final String toString() {
        // For example: ShowSkipRemainingCount(remainingCount=3).
        return "ShowSkipRemainingCount(remainingCount=" + this.remainingCount + ")";
    }
}
