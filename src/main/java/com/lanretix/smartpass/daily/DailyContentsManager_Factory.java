/*
 * Unscoped Dagger factory for DailyContentsManager: get invokes the no-argument constructor each
 * time, so every request receives a separate manager instance.
 */
package com.lanretix.smartpass.daily;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DailyContentsManager_Factory implements Factory<DailyContentsManager> {
  @Override
  public final DailyContentsManager get() {
    return new DailyContentsManager();
  }

  /**
   * Holder idiom: the JVM builds the single factory when this nested class is first initialized.
   */
  public static final class InstanceHolder {
    private static final DailyContentsManager_Factory INSTANCE = new DailyContentsManager_Factory();
  }
}
