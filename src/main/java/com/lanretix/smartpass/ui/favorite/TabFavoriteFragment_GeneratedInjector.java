/*
 * Hilt entry point in FragmentComponent; Hilt_TabFavoriteFragment casts its generated component to
 * this interface and calls injectFragment to fill the fragment's fields.
 */
package com.lanretix.smartpass.ui.favorite;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TabFavoriteFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TabFavoriteFragment_GeneratedInjector {
  void injectFragment(TabFavoriteFragment fragment);
}
