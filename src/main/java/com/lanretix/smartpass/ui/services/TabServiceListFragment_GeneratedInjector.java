package com.lanretix.smartpass.ui.services;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt_TabServiceListFragment casts the fragment component to this interface and calls
 * injectTabServiceListFragment once.
 */
@OriginatingElement(
    topLevelClass = TabServiceListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TabServiceListFragment_GeneratedInjector {
  void injectTabServiceListFragment(TabServiceListFragment tabServiceListFragment);
}
