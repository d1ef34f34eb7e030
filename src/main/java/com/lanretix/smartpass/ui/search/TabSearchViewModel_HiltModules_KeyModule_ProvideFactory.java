/*
 * Provides TabSearchViewModel's key-set entry: get returns Boolean.TRUE, the same value as
 * KeyModule.provide, so that view model's class key counts as present.
 */
package com.lanretix.smartpass.ui.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class TabSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new TabSearchViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
