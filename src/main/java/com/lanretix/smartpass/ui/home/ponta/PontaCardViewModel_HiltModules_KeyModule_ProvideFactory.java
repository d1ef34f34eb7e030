/*
 * Dagger factory behind KeyModule.provide: get() always returns Boolean.TRUE, marking
 * PontaCardViewModel's key in Hilt's view model key set.
 */
package com.lanretix.smartpass.ui.home.ponta;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PontaCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  /**
   * Loading this holder runs the static block, which builds one factory and discards it.
   */
  public static final class InstanceHolder {
    static {
      new PontaCardViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
