/*
 * Hilt entry point for the switch activity in the activity component, declaring no inject method,
 * so nothing is injected.
 */
package com.lanretix.smartpass.ui.settings.auid.logout;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ ActivityComponent.class })
@OriginatingElement(topLevelClass = AuIdSwitchActivity.class)
@GeneratedEntryPoint
public interface AuIdSwitchActivity_GeneratedInjector {
}
