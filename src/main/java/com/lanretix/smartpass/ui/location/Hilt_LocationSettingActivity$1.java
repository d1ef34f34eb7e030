/*
 * Context-available listener that runs Hilt field injection for its activity, casting the
 * activity's component to the generated injector interface.
 */
package com.lanretix.smartpass.ui.location;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_LocationSettingActivity$1 implements OnContextAvailableListener {
    public final Hilt_LocationSettingActivity activity;

    public Hilt_LocationSettingActivity$1(Hilt_LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_LocationSettingActivity activity = this.activity;
        // The flag is set before inject, so injection runs at most once per activity even if the
        // listener fires again.
        if (!activity.injected) {
            activity.injected = true;
            ((LocationSettingActivity_GeneratedInjector)activity.generatedComponent()).inject((LocationSettingActivity)activity);
        }
    }
}
