/*
 * Activity-component entry point. The listener in Hilt_AuPayDialogActivity$1 casts the component
 * to this interface and calls injectAuPayDialogActivity once the context becomes available.
 */
package com.lanretix.pass.launcher.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AuPayDialogActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface AuPayDialogActivity_GeneratedInjector {
  void injectAuPayDialogActivity(AuPayDialogActivity auPayDialogActivity);
}
