/*
 * Dagger factory registered for CouponStatusCacheStore; no scope or qualifier is recorded for this
 * binding.
 */
package com.lanretix.smartpass.coupon;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CouponStatusCacheStore_Factory implements Factory<CouponStatusCacheStore> {
  @Override
  public final CouponStatusCacheStore get() {
    throw null;
  }
}
