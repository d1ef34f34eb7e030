/*
 * Activity-component entry point that declares no methods; the context listener still casts the
 * component to it when it marks injection done.
 */
package com.lanretix.smartpass.ui.phoneauth;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = PhoneAuthActivity.class
)
public interface PhoneAuthActivity_GeneratedInjector {
}
