/*
 * Dagger factory behind KeyModule.provide. Its get method returns Boolean.TRUE on every call,
 * which is the map value that marks HelpViewModel's class key as present in Hilt's view model key
 * set.
 */
package com.lanretix.smartpass.ui.help;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HelpViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new HelpViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
