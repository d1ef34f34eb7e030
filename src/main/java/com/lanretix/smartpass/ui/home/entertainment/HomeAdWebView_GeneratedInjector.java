/*
 * Hilt entry point installed in ViewComponent; the component implements inject, which Hilt calls
 * to inject members into a HomeAdWebView.
 */
package com.lanretix.smartpass.ui.home.entertainment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HomeAdWebView.class
)
@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
public interface HomeAdWebView_GeneratedInjector {
  void inject(HomeAdWebView homeAdWebView);
}
