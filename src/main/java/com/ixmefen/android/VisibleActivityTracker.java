package com.ixmefen.android;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

class VisibleActivityTracker {
    private final CopyOnWriteArrayList<WeakReference<Activity>> trackedActivities = new CopyOnWriteArrayList<WeakReference<Activity>>();
    /**
     * -1 means no activity has been seen to go away yet.
     */
    private final AtomicLong lastHiddenTime = new AtomicLong(-1);

    private void pruneClearedActivities() {
        // The list iterates over a snapshot, so removing entries inside the loop is allowed.
        for (final WeakReference<Activity> activity : trackedActivities) {
            if (activity.get() == null && trackedActivities.remove(activity)) {
                // The hidden time is when pruning noticed the cleared reference, not when the
                // activity actually went away.
                lastHiddenTime.set(System.currentTimeMillis());
            }
        }
    }

    /**
     * Gets the time, in ms, since there was last an activity visible in the application.
     * If the application has at least 1 activity running, -1 is returned.
     *
     * @return a positive time in ms if the application is hidden or -1 if it is visible or was never hidden
     */
    synchronized long getTimeSinceHidden() {
        // Counting first prunes cleared references, so lastHiddenTime is up to date before it is
        // read.
        if (getActivityCount() > 0) {
            return -1;
        }
        final long lastHidden = lastHiddenTime.get();
        if (lastHidden == -1) {
            return -1;
        }
        return System.currentTimeMillis() - lastHidden;
    }

    synchronized int getActivityCount() {
        pruneClearedActivities();

        return trackedActivities.size();
    }

}
