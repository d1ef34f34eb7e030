package com.lanretix.smartpass.ui.coupon;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Holder for the view model's Hilt modules; neither nested module declares members.
 */
@OriginatingElement
public final class TabCouponDetailViewModel_HiltModules {
  @dagger.Module
  @InstallIn
  public abstract static class BindsModule {
  }

  @dagger.Module
  @InstallIn
  public static final class KeyModule {
  }
}
