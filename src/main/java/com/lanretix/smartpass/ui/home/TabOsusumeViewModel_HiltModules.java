package com.lanretix.smartpass.ui.home;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Hilt module pair for TabOsusumeViewModel: binds go in SingletonComponent, the key in
 * ActivityRetainedComponent.
 */
@OriginatingElement(
    topLevelClass = TabOsusumeViewModel.class
)
public final class TabOsusumeViewModel_HiltModules {
  @Module
  @InstallIn(SingletonComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
  }
}
