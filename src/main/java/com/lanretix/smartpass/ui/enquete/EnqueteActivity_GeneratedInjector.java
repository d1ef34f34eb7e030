package com.lanretix.smartpass.ui.enquete;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt entry point in the activity component; Hilt_EnqueteActivity injects through it. */
@OriginatingElement(
    topLevelClass = EnqueteActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface EnqueteActivity_GeneratedInjector {
  void injectEnqueteActivity(EnqueteActivity enqueteActivity);
}
