/*
 * Dagger Factory for the VersionInfoViewModel binding, marked with empty scope and qualifier
 * metadata, so the binding is neither scoped nor qualified.
 */
package com.lanretix.smartpass.ui.help.version;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VersionInfoViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
