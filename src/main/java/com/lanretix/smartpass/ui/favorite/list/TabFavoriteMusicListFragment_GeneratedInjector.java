/*
 * Hilt entry point in FragmentComponent; Hilt_TabFavoriteMusicListFragment casts its generated
 * component to this interface and calls injectFragment to fill the fragment's fields.
 */
package com.lanretix.smartpass.ui.favorite.list;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TabFavoriteMusicListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TabFavoriteMusicListFragment_GeneratedInjector {
  void injectFragment(TabFavoriteMusicListFragment fragment);
}
