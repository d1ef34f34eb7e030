/*
 * Dagger factory registered for the PazsStore binding; its scope and qualifier metadata are both
 * empty.
 */
package com.lanretix.smartpass.auth.pazs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PazsStore_Factory implements Factory<PazsStore> {
  @Override
  public final PazsStore get() {
    throw null;
  }
}
