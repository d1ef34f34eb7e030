/*
 * Hilt entry point in the activity component for the web view activity; the context listener casts
 * the component to it and calls inject once.
 */
package com.lanretix.smartpass.ui.settings.auid;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ ActivityComponent.class })
@OriginatingElement(topLevelClass = AuIdWebViewActivity.class)
@GeneratedEntryPoint
public interface AuIdWebViewActivity_GeneratedInjector {
  void inject(AuIdWebViewActivity auIdWebViewActivity);
}
