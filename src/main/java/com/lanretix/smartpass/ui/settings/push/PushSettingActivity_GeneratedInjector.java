/*
 * Hilt entry point in ActivityComponent for the push-setting activity; the context listener casts
 * the activity component to it and calls its single inject method.
 */
package com.lanretix.smartpass.ui.settings.push;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = PushSettingActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PushSettingActivity_GeneratedInjector {
    void injectPushSettingActivity(PushSettingActivity pushSettingActivity);
}
