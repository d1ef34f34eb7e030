/*
 * Dagger factory for KeyModule.provide: get() always returns Boolean.TRUE, the entry that adds
 * TabCouponDetailViewModel's key to Hilt's view model key set.
 */
package com.lanretix.smartpass.ui.coupon;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class TabCouponDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {

    static {
      // Builds one instance when InstanceHolder is first initialized.
      new TabCouponDetailViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
