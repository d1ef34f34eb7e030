/*
 * Supplies the key set entry that KeyModule.provide declares: get hands back Boolean.TRUE on every
 * call, and InstanceHolder's static block creates a factory instance the first time that holder is
 * initialized.
 */
package com.lanretix.smartpass.ui.maintenance;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MaintenanceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new MaintenanceViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
