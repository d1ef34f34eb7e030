/*
 * Entry point installed in the activity component. Hilt_Main$1 casts the component to this
 * interface and calls injectMain once per activity.
 */
package com.lanretix.android.smartpass;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = Main.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface Main_GeneratedInjector {
  void injectMain(Main main);
}
