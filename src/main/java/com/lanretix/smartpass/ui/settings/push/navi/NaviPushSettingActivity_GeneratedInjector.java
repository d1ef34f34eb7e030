/*
 * Entry point installed in the activity component; the context listener casts the generated
 * component to this interface and calls inject with the activity.
 */
package com.lanretix.smartpass.ui.settings.push.navi;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = NaviPushSettingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface NaviPushSettingActivity_GeneratedInjector {
    void inject(NaviPushSettingActivity naviPushSettingActivity);
}
