/*
 * Dagger Factory<Boolean> for KeyModule's provide method; get() returns Boolean.TRUE, the marker
 * stored under TabVideoViewModel's class key in Hilt's view-model key set.
 */
package com.lanretix.pass.launcher.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class TabVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public final Boolean get() {
    return Boolean.TRUE;
  }

  // The static initializer builds one factory instance when this holder class is loaded.
  public static final class InstanceHolder {
    static {
      new TabVideoViewModel_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
