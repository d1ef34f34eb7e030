/*
 * Raw Dagger Factory whose only method, get, throws a NullPointerException on every call by
 * throwing null instead of returning an instance.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.heatstroke;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HeatstrokeSubTask_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
