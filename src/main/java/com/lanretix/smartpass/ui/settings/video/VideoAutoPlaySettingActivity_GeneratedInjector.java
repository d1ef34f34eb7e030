/*
 * Entry point installed in the activity component that declares no inject method; the context
 * listener only casts the component to it.
 */
package com.lanretix.smartpass.ui.settings.video;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VideoAutoPlaySettingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VideoAutoPlaySettingActivity_GeneratedInjector {
}
