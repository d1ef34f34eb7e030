/*
 * Supplies the key module's provided value. get always returns Boolean.TRUE, the entry that marks
 * the coupon detail view model as present in Hilt's view model key set.
 */
package com.lanretix.pass.launcher.coupon;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TabCouponDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new TabCouponDetailViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
