/*
 * Dagger factory with no dependencies that builds a QrCodeReaderViewModel with its no-argument
 * constructor, and InstanceHolder keeps one shared factory in a static field.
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
    "rawtypes"
})
public final class QrCodeReaderViewModel_Factory implements Factory<QrCodeReaderViewModel> {
  @Override
  public QrCodeReaderViewModel get() {
    // Nothing is cached, so each get() call returns a separate view model instance.
    return new QrCodeReaderViewModel();
  }

  public static final class InstanceHolder {
    static final QrCodeReaderViewModel_Factory INSTANCE;

    // Creates the shared factory instance when the holder is loaded.
    static {
      INSTANCE = new QrCodeReaderViewModel_Factory();
    }
  }
}
