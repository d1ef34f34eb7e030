/*
 * Dagger Factory for the select view model binding, marked with Dagger's scope, qualifier and
 * DaggerGenerated metadata annotations.
 */
package com.lanretix.smartpass.ui.pickablecoupon;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PickableCouponSelectViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
