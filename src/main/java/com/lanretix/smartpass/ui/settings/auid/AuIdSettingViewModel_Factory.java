/*
 * Dagger factory for the settings view model, with no scope or qualifier metadata, whose get()
 * returns no instance.
 */
package com.lanretix.smartpass.ui.settings.auid;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AuIdSettingViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
