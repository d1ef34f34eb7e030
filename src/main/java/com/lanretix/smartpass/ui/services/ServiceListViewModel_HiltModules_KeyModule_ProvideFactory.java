/*
 * Provides ServiceListViewModel's key-set entry: get returns Boolean.TRUE, matching
 * KeyModule.provide, so that view model's class key counts as present.
 */
package com.lanretix.smartpass.ui.services;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class ServiceListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new ServiceListViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
