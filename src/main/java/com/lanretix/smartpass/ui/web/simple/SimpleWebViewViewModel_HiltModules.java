package com.lanretix.smartpass.ui.web.simple;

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
 * Hilt's modules for the {@code @HiltViewModel} SimpleWebViewViewModel: BindsModule puts it into the view model
 * map of ViewModelComponent, KeyModule puts its key into the key set that the activity's and
 * fragment's view model factory checks.
 */
@OriginatingElement(
    topLevelClass = SimpleWebViewViewModel.class
)
public final class SimpleWebViewViewModel_HiltModules {
  private SimpleWebViewViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SimpleWebViewViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SimpleWebViewViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SimpleWebViewViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
