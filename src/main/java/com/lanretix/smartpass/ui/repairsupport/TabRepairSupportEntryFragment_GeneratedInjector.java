/*
 * Declares the one method through which the fragment component fills a
 * TabRepairSupportEntryFragment's injected members.
 */
package com.lanretix.smartpass.ui.repairsupport;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Hilt entry point in the fragment component; Hilt_TabRepairSupportEntryFragment injects through it. */
@OriginatingElement(
    topLevelClass = TabRepairSupportEntryFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TabRepairSupportEntryFragment_GeneratedInjector {
  /**
   * Injects into the given instance in place and returns nothing.
   */
  void injectTabRepairSupportEntryFragment(TabRepairSupportEntryFragment fragment);
}
