/*
 * Factory for KeyModule's provided boolean. Its get returns Boolean.TRUE on every call, which is
 * the value stored under TabVideoViewModelOld's key in the view model key set.
 */
package com.lanretix.pass.launcher.video;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TabVideoViewModelOld_HiltModules_KeyModule_ProvideFactory implements Factory {
  @Override
  public final Object get() {
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
    static {
      new TabVideoViewModelOld_HiltModules_KeyModule_ProvideFactory();
    }
  }
}
