/*
 * Hilt entry point installed in ActivityComponent; the generated activity component implements
 * inject(VideoPlayerActivity) to run member injection on that activity.
 */
package com.lanretix.pass.launcher.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VideoPlayerActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VideoPlayerActivity_GeneratedInjector {
  void inject(VideoPlayerActivity videoPlayerActivity);
}
