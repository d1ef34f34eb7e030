/*
 * Listener the activity registers in its constructor: once a context is available it fetches the
 * activity component and casts it to the generated injector, which declares no inject method.
 */
package com.lanretix.smartpass.ui.settings.video;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_VideoAutoPlaySettingActivity$1 implements OnContextAvailableListener {

    public final Hilt_VideoAutoPlaySettingActivity activity;

    public Hilt_VideoAutoPlaySettingActivity$1(
            Hilt_VideoAutoPlaySettingActivity hiltActivity) {
        activity = hiltActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_VideoAutoPlaySettingActivity hiltActivity = activity;
        // Setting the flag first makes any later context callback on the same instance skip this
        // block.
        if (!hiltActivity.injected) {
            hiltActivity.injected = true;
            VideoAutoPlaySettingActivity_GeneratedInjector injector = (VideoAutoPlaySettingActivity_GeneratedInjector) hiltActivity.generatedComponent();
            VideoAutoPlaySettingActivity activity = (VideoAutoPlaySettingActivity) hiltActivity;
            // The component has nothing to inject into this activity.
            injector.getClass();
        }
    }
}
