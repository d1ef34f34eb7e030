/*
 * Dagger factory for the view model key-set entry: get() returns Boolean.TRUE on every call, the
 * same value KeyModule.provide() gives.
 */
package com.lanretix.smartpass.ui.ai;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class AiChatViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  /**
   * Its static initializer builds one factory when this holder class is first initialized.
   */
  public static final class InstanceHolder {
    static {
      new AiChatViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
