/*
 * Factory Dagger's component uses for NazsStore; neither a scope nor a qualifier is recorded in
 * its metadata.
 */
package com.lanretix.smartpass.auth.nazs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NazsStore_Factory implements Factory<NazsStore> {
  @Override
  public final NazsStore get() {
    throw null;
  }
}
