/*
 * Context-available callback registered by the push-setting base activity's constructor. On its
 * first run it marks the activity injected, fetches the activity component and passes the activity
 * to injectPushSettingActivity so the component can inject its members.
 */
package com.lanretix.smartpass.ui.settings.push;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_PushSettingActivity$1 implements OnContextAvailableListener {
    public final Hilt_PushSettingActivity activity;

    public Hilt_PushSettingActivity$1(Hilt_PushSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_PushSettingActivity activity = this.activity;
        // Setting the flag before injecting keeps later callbacks from injecting a second time.
        if (!activity.injected) {
            activity.injected = true;
            PushSettingActivity_GeneratedInjector injector =
                    (PushSettingActivity_GeneratedInjector) activity.generatedComponent();
            PushSettingActivity pushSettingActivity = (PushSettingActivity) activity;
            // The cast at the line above succeeds only because PushSettingActivity is the subclass
            // of this base.
            injector.injectPushSettingActivity(pushSettingActivity);
        }
    }
}
