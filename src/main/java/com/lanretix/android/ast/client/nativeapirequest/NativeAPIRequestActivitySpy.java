/*
 * Reports resumed activities across the whole application. start registers
 * ActivityLifecycleCallbacks on the application of the activity given to the constructor, and only
 * onActivityResumed is forwarded. stop removes that registration. Because start calls stop first,
 * a spy holds at most one registration at a time, and starting again replaces the earlier
 * callback.
 */
package com.lanretix.android.ast.client.nativeapirequest;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Watches the application's activities and reports each one that resumes, until stopped. */
public class NativeAPIRequestActivitySpy {

    public interface NativeAPIRequestActivitySpyCallback {
        void onActivityResumed(Activity activity);
    }

    private final Application mApplication;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    public NativeAPIRequestActivitySpy(Activity activity) {
        // Only the application is kept; the activity is used just to reach it.
        mApplication = activity.getApplication();
    }

    public void start(final NativeAPIRequestActivitySpyCallback callback) {
        // Drops any earlier registration, so each resume is reported once, to the newest callback
        // only.
        stop();
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                callback.onActivityResumed(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        // From here on, every activity of the application that resumes is reported. One that is
        // already resumed is reported only when it resumes again.
        mApplication.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
    }

    public void stop() {
        // Calling stop twice, or before start, does nothing.
        if (mLifecycleCallbacks != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
            mLifecycleCallbacks = null;
        }
    }
}
