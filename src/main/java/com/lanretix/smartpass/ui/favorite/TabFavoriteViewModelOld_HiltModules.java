package com.lanretix.smartpass.ui.favorite;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Hilt modules for TabFavoriteViewModelOld: a key module in the activity-retained component and a
 * binds module in the view-model component.
 */
@OriginatingElement(
    topLevelClass = TabFavoriteViewModelOld.class
)
public final class TabFavoriteViewModelOld_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }
}
