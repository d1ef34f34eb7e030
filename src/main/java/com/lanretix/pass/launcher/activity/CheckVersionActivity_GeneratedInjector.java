/*
 * Entry point installed in the activity component. Hilt_CheckVersionActivity$1 casts the
 * activity's component to it and calls injectCheckVersionActivity on the first context callback.
 */
package com.lanretix.pass.launcher.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CheckVersionActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CheckVersionActivity_GeneratedInjector {
  void injectCheckVersionActivity(CheckVersionActivity checkVersionActivity);
}
