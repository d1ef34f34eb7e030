/*
 * Hilt entry point for VersionInfoActivity, installed in the activity component. It declares no
 * inject method, so nothing is injected into that activity.
 */
package com.lanretix.smartpass.ui.help.version;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VersionInfoActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface VersionInfoActivity_GeneratedInjector {
}
