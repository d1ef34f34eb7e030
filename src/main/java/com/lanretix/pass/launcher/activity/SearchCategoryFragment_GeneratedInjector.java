/*
 * Hilt entry point installed in FragmentComponent, so the generated fragment component implements
 * inject(SearchCategoryFragment) to run member injection on that fragment.
 */
package com.lanretix.pass.launcher.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SearchCategoryFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SearchCategoryFragment_GeneratedInjector {
  void inject(SearchCategoryFragment searchCategoryFragment);
}
