/*
 * Hilt entry point installed in FragmentComponent; the fragment component built from it implements
 * inject to run member injection on a TabBaseFragment.
 */
package com.lanretix.pass.launcher.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TabBaseFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TabBaseFragment_GeneratedInjector {
  void inject(TabBaseFragment tabBaseFragment);
}
