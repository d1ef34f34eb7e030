/*
 * Dagger factory, marked generated, whose get() never returns an instance: throw null raises a
 * NullPointerException on every call.
 */
package com.lanretix.smartpass.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class DefaultVersionRepository_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
