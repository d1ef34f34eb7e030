/*
 * Factory form of KeyModule.provide: get always returns Boolean.TRUE, the same value the module
 * supplies for the key set.
 */
package com.lanretix.smartpass.ui.push;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ShowUrlViewModel_HiltModules_KeyModule_ProvideFactory implements Factory {
   @Override
   public final Object get() {
      return Boolean.TRUE;
   }

   public static final class InstanceHolder {
      static {
         // The static initializer creates an instance and discards the reference.
         new ShowUrlViewModel_HiltModules_KeyModule_ProvideFactory();
      }
   }
}
