package com.lanretix.smartpass.ui.daily;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement
public final class EditDailyContentsViewModel_HiltModules {
   @dagger.Module
   @InstallIn
   public abstract static class BindsModule {
   }

   @dagger.Module
   @InstallIn
   public static final class KeyModule {
   }
}
