/*
 * Hilt entry point in the fragment component; Hilt_TabPushHistoryFragment casts its component to
 * this type and calls inject, guarded by its injected16 flag, from either onAttach overload.
 */
package com.lanretix.smartpass.ui.push;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TabPushHistoryFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TabPushHistoryFragment_GeneratedInjector {
  /**
   * Called from Hilt_TabPushHistoryFragment.inject, at most once per instance.
   */
  void inject(TabPushHistoryFragment tabPushHistoryFragment);
}
