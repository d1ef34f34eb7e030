/*
 * Implements Dagger's raw Factory, keeps no state, and through its empty scope and qualifier
 * metadata declares the binding it supplies unscoped and unqualified.
 */
package com.lanretix.smartpass.ui.multiplecoupon;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MultipleCouponBarcodeViewModel_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
