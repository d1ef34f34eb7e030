package com.lanretix.smartpass.ui.settings.push;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt's modules for the {@code @HiltViewModel} PushSettingViewModel: BindsModule puts it into the view model
 * map of ViewModelComponent, KeyModule puts its key into the key set that the activity's and
 * fragment's view model factory checks.
 */
@OriginatingElement(
    topLevelClass = PushSettingViewModel.class
)
public final class PushSettingViewModel_HiltModules {
  private PushSettingViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PushSettingViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PushSettingViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PushSettingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
