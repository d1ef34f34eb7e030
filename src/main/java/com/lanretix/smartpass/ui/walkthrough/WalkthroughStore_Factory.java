/*
 * Dagger Factory for WalkthroughStore that holds no fields or injected dependencies; get is its
 * only member.
 */
package com.lanretix.smartpass.ui.walkthrough;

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
public final class WalkthroughStore_Factory implements Factory<WalkthroughStore> {
  @Override
  public final WalkthroughStore get() {
    // Never provides an instance; always throws a NullPointerException.
    throw null;
  }
}
