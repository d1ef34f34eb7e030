/*
 * Factory Dagger's component uses for CouponDetailCacheStore; the empty metadata leaves the
 * binding unscoped and unqualified.
 */
package com.lanretix.smartpass.coupon;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CouponDetailCacheStore_Factory implements Factory<CouponDetailCacheStore> {
  @Override
  public final CouponDetailCacheStore get() {
    throw null;
  }
}
