/*
 * Hilt entry point in ActivityComponent for the develop-data activity; it declares no methods, so
 * casting the component to it injects nothing.
 */
package com.lanretix.smartpass.ui.settings.develop;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DevelopDataActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DevelopDataActivity_GeneratedInjector {
}
