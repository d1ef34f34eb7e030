package com.lanretix.smartpass.ui.ai;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Hilt modules for AiChatViewModel: an abstract binding module and a key module, both empty here.
 */
@OriginatingElement
public final class AiChatViewModel_HiltModules {
  @Module
  @InstallIn
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn
  public static final class KeyModule {
  }
}
