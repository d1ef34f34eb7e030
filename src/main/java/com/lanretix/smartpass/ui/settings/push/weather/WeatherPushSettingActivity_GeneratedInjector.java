/*
 * Entry point installed in the activity component; the context listener casts the generated
 * component to this interface and calls inject with the activity.
 */
package com.lanretix.smartpass.ui.settings.push.weather;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = WeatherPushSettingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WeatherPushSettingActivity_GeneratedInjector {
  void inject(WeatherPushSettingActivity weatherPushSettingActivity);
}
