/*
 * Dagger factory for the key-set entry that KeyModule.provide adds for QrCodeReaderViewModel;
 * get() takes no inputs and returns Boolean.TRUE, the same value as provide()'s constant true.
 */
package com.lanretix.pass.launcher.activity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class QrCodeReaderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boolean.TRUE is a shared constant, so every call returns the same Boolean object.
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    // Creates the shared factory instance when the holder is loaded.
    static {
      new QrCodeReaderViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
