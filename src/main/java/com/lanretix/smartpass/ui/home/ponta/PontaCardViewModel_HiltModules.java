package com.lanretix.smartpass.ui.home.ponta;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Holds two empty modules, one installed in the ViewModel component and one in the singleton
 * component.
 */
@OriginatingElement(topLevelClass = PontaCardViewModel.class)
public final class PontaCardViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
  }
}
