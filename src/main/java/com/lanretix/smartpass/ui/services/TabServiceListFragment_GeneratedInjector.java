package com.lanretix.smartpass.ui.services;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement
@GeneratedEntryPoint
@InstallIn
public interface TabServiceListFragment_GeneratedInjector {
  /**
   * Hilt_TabServiceListFragment.inject calls this at most once per fragment.
   */
  void injectTabServiceListFragment(TabServiceListFragment tabServiceListFragment);
}
