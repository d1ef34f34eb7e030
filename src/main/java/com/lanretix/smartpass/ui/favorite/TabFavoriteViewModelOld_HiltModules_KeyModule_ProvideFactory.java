/*
 * Dagger Factory behind KeyModule.provide for TabFavoriteViewModelOld: get always returns
 * Boolean.TRUE, the value that enters its class key into Hilt's view model key set.
 */
package com.lanretix.smartpass.ui.favorite;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TabFavoriteViewModelOld_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new TabFavoriteViewModelOld_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
