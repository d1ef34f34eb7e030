/*
 * Dagger factory behind KeyModule.provide for PontaDirectEntryDialogViewModel; get() always
 * returns Boolean.TRUE, the entry placing that view model's key in Hilt's key set.
 */
package com.lanretix.smartpass.ui.home.ponta;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PontaDirectEntryDialogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  /**
   * Class loading runs the static block, which creates one factory and drops the reference.
   */
  public static final class InstanceHolder {
    static {
      new PontaDirectEntryDialogViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
