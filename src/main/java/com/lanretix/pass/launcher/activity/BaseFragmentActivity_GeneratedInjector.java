/*
 * Hilt entry point installed in the activity component; Hilt_BaseFragmentActivity casts its
 * generated component to this interface and calls inject on itself.
 */
package com.lanretix.pass.launcher.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = {ActivityComponent.class})
@OriginatingElement(
    topLevelClass = BaseFragmentActivity.class
)
public interface BaseFragmentActivity_GeneratedInjector {
  void inject(BaseFragmentActivity baseFragmentActivity);
}
