/*
 * Dagger Factory behind the select view model KeyModule's provide(), supplying the true value that
 * goes into the key-set map.
 */
package com.lanretix.smartpass.ui.pickablecoupon;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PickableCouponSelectViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  /**
   * Returns the shared Boolean.TRUE constant on each call and has no dependencies to resolve.
   */
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new PickableCouponSelectViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
