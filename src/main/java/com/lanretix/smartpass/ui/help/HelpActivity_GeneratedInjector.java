/*
 * Hilt entry point installed in the activity component, whose inject method lets that component
 * set the injected fields of a HelpActivity.
 */
package com.lanretix.smartpass.ui.help;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HelpActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface HelpActivity_GeneratedInjector {
  void inject(HelpActivity helpActivity);
}
