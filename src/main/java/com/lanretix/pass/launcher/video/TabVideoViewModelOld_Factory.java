/*
 * Dagger factory registered for TabVideoViewModelOld. Its get never returns a value, because throw
 * null raises a NullPointerException.
 */
package com.lanretix.pass.launcher.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TabVideoViewModelOld_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
