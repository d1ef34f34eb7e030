// Stand-in for Google Analytics v3 (EasyTracker, libGoogleAnalyticsV3, not served): the automatic
// activity tracking the app's base activity starts and stops. It sends nothing off the device; it
// records each start and stop ("start:" or "stop:" and the activity's class) in order.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EasyTracker extends Tracker {

    private static EasyTracker sInstance;
    private final List<String> mEvents = new ArrayList<>();

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    public synchronized void activityStart(Activity activity) {
        mEvents.add("start:" + activity.getClass().getName());
    }

    public synchronized void activityStop(Activity activity) {
        mEvents.add("stop:" + activity.getClass().getName());
    }

    /** The starts and stops recorded so far, oldest first. */
    public synchronized List<String> getEvents() {
        return new ArrayList<>(mEvents);
    }
}
