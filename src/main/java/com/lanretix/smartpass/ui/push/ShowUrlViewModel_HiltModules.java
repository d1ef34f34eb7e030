/*
 * Registers ShowUrlViewModel with Hilt in two components: the view model component puts the class
 * into the Hilt view model map under a lazy class key, while the activity-retained component adds
 * the same key to the key set.
 */
package com.lanretix.smartpass.ui.push;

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
 * Hilt's modules for ShowUrlViewModel: the view model bound into the view model map, and its key in the key set.
 */
@OriginatingElement(
    topLevelClass = ShowUrlViewModel.class
)
public final class ShowUrlViewModel_HiltModules {
  /**
   * Private constructor, because the class only groups the nested modules.
   */
  private ShowUrlViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ShowUrlViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ShowUrlViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value carries no data; only the presence of the class key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ShowUrlViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
