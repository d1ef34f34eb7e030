/*
 * Dagger Factory for the key module's boolean binding: get() always returns Boolean.TRUE, the
 * value provide() supplies, and InstanceHolder creates one factory when its class initializes.
 */
package com.lanretix.smartpass.ui.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TabOsusumeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new TabOsusumeViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
