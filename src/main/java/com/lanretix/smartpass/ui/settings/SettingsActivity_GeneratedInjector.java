/*
 * Entry point installed in ActivityComponent. Hilt_SettingsActivity$1 casts the generated
 * component to it and calls injectSettingsActivity once, guarded by the activity's injected flag.
 */
package com.lanretix.smartpass.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
