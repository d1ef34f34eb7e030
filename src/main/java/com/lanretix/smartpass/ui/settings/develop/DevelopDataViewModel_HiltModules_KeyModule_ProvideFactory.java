/*
 * Dagger Factory behind KeyModule.provide for the develop-data view model: get always answers
 * Boolean.TRUE, the marker value that enters the view model's class key into Hilt's view model key
 * set.
 */
package com.lanretix.smartpass.ui.settings.develop;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DevelopDataViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new DevelopDataViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
