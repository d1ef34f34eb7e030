/*
 * Hilt entry point installed in the fragment component; Hilt_TabFavoriteFragment casts its
 * generated component to this interface to inject the fragment.
 */
package com.lanretix.pass.launcher.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = {FragmentComponent.class})
@OriginatingElement(
    topLevelClass = TabFavoriteFragment.class
)
public interface TabFavoriteFragment_GeneratedInjector {
  void inject(TabFavoriteFragment tabFavoriteFragment);
}
