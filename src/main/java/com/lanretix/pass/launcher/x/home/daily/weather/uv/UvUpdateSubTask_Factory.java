/*
 * Implements Dagger's raw Factory interface; get never returns a value, since throw null raises a
 * NullPointerException every time it runs.
 */
package com.lanretix.pass.launcher.x.home.daily.weather.uv;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UvUpdateSubTask_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
