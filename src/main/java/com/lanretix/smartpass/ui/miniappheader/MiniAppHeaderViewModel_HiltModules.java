package com.lanretix.smartpass.ui.miniappheader;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Holds the two Hilt modules tied to MiniAppHeaderViewModel. Each is empty and only marks the
 * component it is installed in.
 */
@OriginatingElement(topLevelClass = MiniAppHeaderViewModel.class)
public final class MiniAppHeaderViewModel_HiltModules {
  /**
   * Installed in the activity-retained component, not the view model component below.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }
}
