package com.lanretix.smartpass.ui.search;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement
@GeneratedEntryPoint
@InstallIn
public interface TabSearchFragment_GeneratedInjector {
  /**
   * Hilt_TabSearchFragment.inject calls this, guarded so it runs once per fragment.
   */
  void injectTabSearchFragment(TabSearchFragment tabSearchFragment);
}
