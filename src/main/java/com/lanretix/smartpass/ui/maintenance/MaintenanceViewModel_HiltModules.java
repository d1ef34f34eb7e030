package com.lanretix.smartpass.ui.maintenance;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Holds the two Hilt modules tied to MaintenanceViewModel. Each is empty and only marks the
 * component it is installed in.
 */
@OriginatingElement(topLevelClass = MaintenanceViewModel.class)
public final class MaintenanceViewModel_HiltModules {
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
