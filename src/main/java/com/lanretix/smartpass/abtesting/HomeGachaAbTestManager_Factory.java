/*
 * Supplies HomeGachaAbTestManager through Dagger's raw Factory interface, creating a fresh
 * instance with the no-argument constructor on each get call, so no two calls share one.
 */
package com.lanretix.smartpass.abtesting;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeGachaAbTestManager_Factory implements Factory {
  @Override
  public final Object get() {
    return new HomeGachaAbTestManager();
  }

  public static final class InstanceHolder {
    static {
      new HomeGachaAbTestManager_Factory();
    }
  }
}
