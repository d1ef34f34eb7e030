/*
 * Entry point installed in the activity component that declares no methods, so casting the
 * component to it injects nothing into AuPayActivity.
 */
package com.lanretix.pass.launcher.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AuPayActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AuPayActivity_GeneratedInjector {
}
