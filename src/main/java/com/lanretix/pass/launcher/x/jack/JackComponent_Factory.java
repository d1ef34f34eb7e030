/*
 * Raw Dagger Factory whose get always throws a NullPointerException, through throw null, instead
 * of building any object.
 */
package com.lanretix.pass.launcher.x.jack;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class JackComponent_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
