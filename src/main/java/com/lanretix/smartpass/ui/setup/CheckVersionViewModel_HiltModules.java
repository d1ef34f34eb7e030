/*
 * Holds the check version view model's Hilt modules, a binds module and a key module, neither
 * declaring any bindings here.
 */
package com.lanretix.smartpass.ui.setup;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement
public final class CheckVersionViewModel_HiltModules {
  @InstallIn
  @Module
  public abstract static class BindsModule {
  }

  @InstallIn
  @Module
  public static final class KeyModule {
  }
}
