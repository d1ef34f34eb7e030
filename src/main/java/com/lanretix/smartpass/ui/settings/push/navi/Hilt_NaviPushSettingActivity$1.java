/*
 * Listener the activity registers in its constructor: when a context becomes available it fetches
 * the activity component, casts it to the generated injector and injects the activity.
 */
package com.lanretix.smartpass.ui.settings.push.navi;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_NaviPushSettingActivity$1 implements OnContextAvailableListener {

    public final Hilt_NaviPushSettingActivity activity;

    public Hilt_NaviPushSettingActivity$1(
            Hilt_NaviPushSettingActivity hiltActivity) {
        activity = hiltActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_NaviPushSettingActivity hiltActivity = activity;
        // The flag is set before injecting, so any later context callback on the same instance
        // skips injection.
        if (!hiltActivity.injected) {
            hiltActivity.injected = true;
            NaviPushSettingActivity_GeneratedInjector injector =
                    (NaviPushSettingActivity_GeneratedInjector)
                            hiltActivity.generatedComponent();
            NaviPushSettingActivity activity =
                    (NaviPushSettingActivity) hiltActivity;
            injector.inject(activity);
        }
    }
}
