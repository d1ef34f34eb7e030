package com.lanretix.smartpass.ui.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt_TabSearchFragment casts the fragment component to this interface and calls
 * injectTabSearchFragment once.
 */
@OriginatingElement(
    topLevelClass = TabSearchFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TabSearchFragment_GeneratedInjector {
  void injectTabSearchFragment(TabSearchFragment tabSearchFragment);
}
