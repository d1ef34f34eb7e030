/*
 * Dagger Factory behind KeyModule.provide for TabFavoriteMusicListViewModel: get always returns
 * Boolean.TRUE, the value that enters its class key into Hilt's view model key set.
 */
package com.lanretix.smartpass.ui.favorite.list;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TabFavoriteMusicListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new TabFavoriteMusicListViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
