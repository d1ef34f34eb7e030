/*
 * Dagger Factory for KeyModule.provide. get() returns Boolean.TRUE on every call, the marker value
 * that places the view model's key in Hilt's key set.
 */
package com.lanretix.pass.launcher.pay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuPayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new AuPayViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
