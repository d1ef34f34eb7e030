/*
 * Dagger Factory for ShoppingAnalytics that holds no fields or injected dependencies; get is its
 * only member.
 */
package com.lanretix.smartpass.ui.home.shopping;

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
public final class ShoppingAnalytics_Factory implements Factory<ShoppingAnalytics> {
  @Override
  public final ShoppingAnalytics get() {
    // Never provides an instance; always throws a NullPointerException.
    throw null;
  }
}
