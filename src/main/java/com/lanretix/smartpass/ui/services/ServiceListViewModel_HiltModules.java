package com.lanretix.smartpass.ui.services;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Holds the empty binds and key modules for ServiceListViewModel.
 */
@OriginatingElement
public final class ServiceListViewModel_HiltModules {
  @dagger.Module
  @InstallIn
  public abstract static class BindsModule {
  }

  @dagger.Module
  @InstallIn
  public static final class KeyModule {
  }
}
