/*
 * Hilt entry point for the settings activity in the activity component; it declares no inject
 * method, so nothing is injected.
 */
package com.lanretix.smartpass.ui.settings.auid;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ ActivityComponent.class })
@OriginatingElement(topLevelClass = AuIdSettingActivity.class)
@GeneratedEntryPoint
public interface AuIdSettingActivity_GeneratedInjector {
}
