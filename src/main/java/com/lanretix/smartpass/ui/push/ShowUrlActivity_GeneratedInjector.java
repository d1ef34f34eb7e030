/*
 * Hilt entry point in the activity component; the listener registered by Hilt_ShowUrlActivity
 * casts the component to this type and calls inject to fill ShowUrlActivity's fields.
 */
package com.lanretix.smartpass.ui.push;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ShowUrlActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ShowUrlActivity_GeneratedInjector {
  /**
   * Called from Hilt_ShowUrlActivity.inject, at most once per instance.
   */
  void inject(ShowUrlActivity showUrlActivity);
}
