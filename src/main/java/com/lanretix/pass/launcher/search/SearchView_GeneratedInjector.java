/*
 * Hilt entry point on the view component, through which Hilt_SearchView asks for its own fields to
 * be filled.
 */
package com.lanretix.pass.launcher.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SearchView.class
)
@GeneratedEntryPoint
@InstallIn(ViewComponent.class)
public interface SearchView_GeneratedInjector {
  /**
   * Takes the concrete SearchView; the base class casts itself to that type before calling.
   */
  void injectSearchView(SearchView searchView);
}
