/*
 * Hilt entry point installed in the activity component, whose inject method lets that component
 * set the injected fields of a HelpWebViewActivity.
 */
package com.lanretix.smartpass.ui.help;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HelpWebViewActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface HelpWebViewActivity_GeneratedInjector {
  void inject(HelpWebViewActivity helpWebViewActivity);
}
