package com.lanretix.smartpass.ui.settings.video;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = VideoAutoPlaySettingViewModel.class
)
public final class VideoAutoPlaySettingViewModel_HiltModules {

  /**
   * Declares no bindings of its own in the view model component.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  /**
   * Empty key module installed in the view model component.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public static final class KeyModule {
  }
}
