/*
 * Tracks how much of each registered view is on screen and reports changes in batches.
 * startTracking hooks a pre-draw listener on the decor view, installs the default listener and
 * schedules a check. scheduleCheck posts the shared check task to the main thread after 100 ms,
 * and the pending flag folds repeated requests into one run. Each run classifies every tracked
 * view, then passes the views that became VISIBLE and those that became INVISIBLE to the listener.
 * stopTracking undoes all of this and reports every view as invisible.
 */
package com.lanretix.pass.launcher.common;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class VisibilityTracker {
    public boolean isTrackingScrollView = false;
    public final com.google.android.exoplayer2.analytics.y defaultListener = new com.google.android.exoplayer2.analytics.y();
    /**
     * Checks run on the main thread, where view geometry can be read.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Rect is reused by every check for every view.
     */
    public final VisibleRectHolder rectHolder = new VisibleRectHolder();
    /**
     * True while a check is posted but has not run yet; it is cleared at the start of run and by
     * stopTracking.
     */
    public boolean pending;
    /**
     * startTracking sets this to defaultListener; it is null before that and after stopTracking,
     * which turns scheduleCheck into a no-op.
     */
    public com.google.android.exoplayer2.analytics.y listener = null;
    public final VisibilityCheckTask checkTask = new VisibilityCheckTask();

    public final class VisibilityCheckTask implements Runnable {
        public final ArrayList becameVisible = new ArrayList();
        public final ArrayList becameInvisible = new ArrayList();

        @Override
        public final void run() {
            // Cleared first so that any later scheduleCheck can post the next run.
            pending = false;
            for (TrackedView trackedView : viewStates.values()) {
                View view = trackedView.view;
                int minVisiblePercent = trackedView.minVisiblePercent;
                VisibleStat visibleStat = VisibleStat.INVISIBLE;
                // getVisibility() == 0 is View.VISIBLE, so a hidden or detached view stays
                // INVISIBLE.
                if (view != null && view.getVisibility() == 0 && view.getParent() != null) {
                    Rect rect = rectHolder.rect;
                    if (view.getGlobalVisibleRect(rect)) {
                        // VISIBLE once at least minVisiblePercent of the view's area is on screen
                        long longValue = (long) rect.height() * (long) rect.width();
                        long longValue2 = (long) view.getHeight() * (long) view.getWidth();
                        // Compares by cross-multiplying in longs. With a 200x100 view (area 20000)
                        // and a threshold of 10, a visible 200x10 strip gives 2000*100 = 200000,
                        // which is not below 10*20000 = 200000, so the view is VISIBLE. A 200x9
                        // strip gives 180000 and stays GOING_TO_VISIBLE. A zero-sized view is
                        // never VISIBLE.
                        if (longValue2 <= 0 || longValue * 100 < minVisiblePercent * longValue2) {
                            visibleStat = VisibleStat.GOING_TO_VISIBLE;
                        } else {
                            visibleStat = VisibleStat.VISIBLE;
                        }
                    }
                }
                VisibleStat visibleStat3 = VisibleStat.VISIBLE;
                // Only entries into VISIBLE or INVISIBLE are reported. A move into
                // GOING_TO_VISIBLE updates the state without a report, so a view that goes from
                // VISIBLE to GOING_TO_VISIBLE is reported only when it reaches INVISIBLE.
                if (visibleStat == visibleStat3 && trackedView.visibleStat != visibleStat3) {
                    becameVisible.add(trackedView);
                } else {
                    VisibleStat visibleStat4 = VisibleStat.INVISIBLE;
                    if (visibleStat == visibleStat4 && trackedView.visibleStat != visibleStat4) {
                        becameInvisible.add(trackedView);
                    }
                }
                trackedView.visibleStat = visibleStat;
            }
            com.google.android.exoplayer2.analytics.y visibilityListener = listener;
            if (visibilityListener != null) {
                visibilityListener.a(becameVisible, becameInvisible);
            }
            // Every run reuses these lists, so a listener must copy them if it keeps them past the
            // call.
            this.becameVisible.clear();
            this.becameInvisible.clear();
        }
    }

    /**
     * Per-view record; visibleStat keeps the result of the last check so the next one can detect a
     * transition.
     */
    public static final class TrackedView {
        public VisibilityListener listener;
        public VisibleStat visibleStat;
        public View view;
        public int minVisiblePercent;
    }

    public static final class VisibleRectHolder {
        public final Rect rect = new Rect();
    }

    /**
     * Keyed by the view itself; track adds entries, and stopTracking keeps them.
     */
    public final HashMap<View, TrackedView> viewStates = new HashMap<>();
    public final PreDrawListener preDrawListener = new PreDrawListener(this);

    public interface VisibilityListener {

        void onVisibilityChanged(boolean visible);
    }

    /**
     * GOING_TO_VISIBLE means the view is partly on screen but below minVisiblePercent, or it has
     * zero size.
     */
    public enum VisibleStat {
        INVISIBLE,
        GOING_TO_VISIBLE,
        VISIBLE
    }

    public final void scheduleCheck() {
        if (!this.pending && this.listener != null) {
            this.pending = true;
            this.handler.postDelayed(this.checkTask, 100L);
        }
    }

    public final void track(View view, VisibilityListener visibilityListener) {
        // Re-tracking a known view reuses its entry without scheduling a check. It still resets
        // the entry to INVISIBLE with a 10 percent threshold, so the next check reports the view
        // again if it is visible.
        TrackedView trackedView = this.viewStates.get(view);
        if (trackedView == null) {
            trackedView = new TrackedView();
            this.viewStates.put(view, trackedView);
            scheduleCheck();
        }
        trackedView.view = view;
        trackedView.minVisiblePercent = 10;
        trackedView.listener = visibilityListener;
        trackedView.visibleStat = VisibleStat.INVISIBLE;
    }

    public final void stopTracking(Activity activity) {
        ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView().getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(preDrawListener);
        }
        this.handler.removeCallbacks(this.checkTask);
        this.pending = false;
        for (TrackedView trackedView : this.viewStates.values()) {
            VisibleStat visibleStat = VisibleStat.INVISIBLE;
            trackedView.visibleStat = visibleStat;
        }
        com.google.android.exoplayer2.analytics.y visibilityListener = this.listener;
        if (visibilityListener != null) {
            // Every tracked view is reported invisible, passed as a copy of the map's values. The
            // listener is then dropped, so later runs report nothing.
            visibilityListener.a(Collections.emptyList(), new ArrayList<>(this.viewStates.values()));
            this.listener = null;
        }
        this.isTrackingScrollView = false;
    }

    public final void startTracking(Activity activity) {
        ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView().getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnPreDrawListener(preDrawListener);
        }
        // The listener must be set before scheduleCheck, which posts nothing while it is null.
        this.listener = this.defaultListener;
        scheduleCheck();
        this.isTrackingScrollView = true;
    }
}
