/*
 * Dagger factory for the key-set entry that marks the settings view model's key in Hilt's view
 * model key set.
 */
package com.lanretix.smartpass.ui.settings.auid;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuIdSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  /**
   * Loading this holder class builds one factory instance in its static initializer; that instance
   * is not stored.
   */
  public static final class InstanceHolder {
    static {
      new AuIdSettingViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
