package com.lanretix.smartpass.ui.home.ponta;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Holds two empty modules: the binds module goes into the ViewModel component and the key module
 * into the singleton component.
 */
@OriginatingElement(topLevelClass = PontaDirectEntryDialogViewModel.class)
public final class PontaDirectEntryDialogViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
  }
}
