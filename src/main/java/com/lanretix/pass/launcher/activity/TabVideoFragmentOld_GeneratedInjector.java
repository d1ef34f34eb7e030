/*
 * Hilt entry point installed in FragmentComponent, so the generated fragment component implements
 * inject to run member injection on a TabVideoFragmentOld.
 */
package com.lanretix.pass.launcher.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TabVideoFragmentOld.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TabVideoFragmentOld_GeneratedInjector {
  void inject(TabVideoFragmentOld tabVideoFragmentOld);
}
