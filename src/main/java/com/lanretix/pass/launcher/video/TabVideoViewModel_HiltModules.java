package com.lanretix.pass.launcher.video;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = TabVideoViewModel.class
)
public final class TabVideoViewModel_HiltModules {
  /**
   * Installed in the ViewModel component. This body declares no bindings.
   */
  @Module
  @InstallIn({ViewModelComponent.class})
  public static abstract class BindsModule {
  }

  /**
   * Installed in the singleton component. This body declares no provisions.
   */
  @Module
  @InstallIn({SingletonComponent.class})
  public static final class KeyModule {
  }
}
