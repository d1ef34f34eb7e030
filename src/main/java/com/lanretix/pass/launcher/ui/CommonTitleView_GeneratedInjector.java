/*
 * Hilt entry point in the ViewComponent through which a CommonTitleView gets injected:
 * Hilt_CommonTitleView's constructor casts the generated component to this interface and calls
 * inject.
 */
package com.lanretix.pass.launcher.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = CommonTitleView.class
)
@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
public interface CommonTitleView_GeneratedInjector {
  void inject(CommonTitleView commonTitleView);
}
