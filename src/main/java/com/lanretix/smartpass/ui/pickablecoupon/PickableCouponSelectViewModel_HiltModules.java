package com.lanretix.smartpass.ui.pickablecoupon;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Module holders for PickableCouponSelectViewModel. BindsModule goes into ViewModelComponent and
 * KeyModule into ActivityRetainedComponent, and neither declares bindings.
 */
@OriginatingElement(
    topLevelClass = PickableCouponSelectViewModel.class
)
public final class PickableCouponSelectViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
  }
}
