/*
 * Dagger Factory for TabCouponDetailViewModel whose get() returns no instance: throw null raises a
 * NullPointerException on every call.
 */
package com.lanretix.smartpass.ui.coupon;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class TabCouponDetailViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
