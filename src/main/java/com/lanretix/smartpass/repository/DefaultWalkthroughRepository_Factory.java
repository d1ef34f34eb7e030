/*
 * Dagger Factory for DefaultWalkthroughRepository that holds no fields or injected dependencies;
 * get is its only member.
 */
package com.lanretix.smartpass.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * These metadata annotations list no scope or qualifier.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultWalkthroughRepository_Factory implements Factory<DefaultWalkthroughRepository> {
  @Override
  public final DefaultWalkthroughRepository get() {
    // Never provides an instance; always throws a NullPointerException.
    throw null;
  }
}
