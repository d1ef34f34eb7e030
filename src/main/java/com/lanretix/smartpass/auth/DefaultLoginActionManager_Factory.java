/*
 * Unscoped Dagger factory for DefaultLoginActionManager: get runs the no-argument constructor on
 * every call, so each injection site receives its own manager and no state is shared.
 */
package com.lanretix.smartpass.auth;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultLoginActionManager_Factory implements Factory<DefaultLoginActionManager> {
  @Override
  public final DefaultLoginActionManager get() {
    return new DefaultLoginActionManager();
  }

  /**
   * Holder idiom: the one shared factory is built when this nested class is first initialized,
   * without explicit locking.
   */
  public static final class InstanceHolder {
    private static final DefaultLoginActionManager_Factory INSTANCE = new DefaultLoginActionManager_Factory();
  }
}
