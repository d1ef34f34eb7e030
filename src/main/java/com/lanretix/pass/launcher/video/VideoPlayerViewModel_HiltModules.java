package com.lanretix.pass.launcher.video;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Holds the Hilt modules generated for VideoPlayerViewModel. Both are installed in
 * ActivityRetainedComponent, whose bindings outlive configuration changes of an activity.
 */
@OriginatingElement(
    topLevelClass = VideoPlayerViewModel.class
)
public final class VideoPlayerViewModel_HiltModules {
  /**
   * Abstract and empty, so this module contributes no bindings by itself.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public abstract static class BindsModule {
  }

  /**
   * Empty module class. Its provided value comes from KeyModule_ProvideFactory.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
  }
}
