/*
 * Factory for the phone auth KeyModule.provide entry, returning Boolean.TRUE to match provide;
 * InstanceHolder creates one instance when its class is first initialised.
 */
package com.lanretix.smartpass.ui.phoneauth;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PhoneAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new PhoneAuthViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
