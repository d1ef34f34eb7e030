/*
 * Listener the activity registers in its constructor: once a context is available it fetches the
 * activity component, casts it to the generated injector and injects the activity.
 */
package com.lanretix.smartpass.ui.settings.push.weather;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_WeatherPushSettingActivity$1 implements OnContextAvailableListener {

    public final Hilt_WeatherPushSettingActivity activity;

    public Hilt_WeatherPushSettingActivity$1(
            Hilt_WeatherPushSettingActivity hiltActivity) {
        activity = hiltActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        Hilt_WeatherPushSettingActivity hiltActivity = activity;
        // Setting the flag before injecting makes any later context callback on this instance skip
        // injection.
        if (!hiltActivity.injected) {
            hiltActivity.injected = true;
            WeatherPushSettingActivity_GeneratedInjector injector =
                    (WeatherPushSettingActivity_GeneratedInjector)
                            hiltActivity.generatedComponent();
            injector.inject((WeatherPushSettingActivity) hiltActivity);
        }
    }
}
