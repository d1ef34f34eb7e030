package com.lanretix.smartpass.ui.daily;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class EditDailyContentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
   @Override
   public final Object get() {
      // Always returns Boolean.TRUE, whatever the state.
      return Boolean.TRUE;
   }

   public static final class InstanceHolder {
      static {
         // Runs once, when InstanceHolder is first initialised.
         new EditDailyContentsViewModel_HiltModules_KeyModule_ProvideFactory();
      }
   }
}
