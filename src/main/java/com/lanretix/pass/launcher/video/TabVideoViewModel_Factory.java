/*
 * Dagger Factory for TabVideoViewModel, the provider type whose get() Dagger-generated components
 * call when a TabVideoViewModel is requested.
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
public final class TabVideoViewModel_Factory implements Factory<TabVideoViewModel> {
  @Override
  public final TabVideoViewModel get() {
    throw null;
  }
}
