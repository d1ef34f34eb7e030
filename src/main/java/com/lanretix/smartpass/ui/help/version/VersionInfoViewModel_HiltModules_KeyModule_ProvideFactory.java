/*
 * Dagger factory behind KeyModule.provide. Its get method returns Boolean.TRUE on every call, the
 * entry that lists VersionInfoViewModel's class key in Hilt's view model key set.
 */
package com.lanretix.smartpass.ui.help.version;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VersionInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new VersionInfoViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
