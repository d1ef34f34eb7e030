package com.lanretix.smartpass.ui.settings.auid.logout;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = AuIdSwitchViewModel.class
)
public final class AuIdSwitchViewModel_HiltModules {
  /**
   * This module is empty. Being installed in ViewModelComponent ties it to each view model's
   * lifetime.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  /**
   * ActivityRetainedComponent survives configuration changes, so this module outlives a single
   * activity instance.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
  }
}
