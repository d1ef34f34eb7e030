/*
 * Hands Dagger the FeatureManager built by the FeatureModule singleton. Both get() and the static
 * provideFeatureManager() call the module and reject a null result, and create() returns one
 * shared factory that holds no state.
 */
package com.lanretix.smartpass.feature.di;

import com.lanretix.smartpass.feature.FeatureManager;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class FeatureModule_ProvideFeatureManagerFactory implements Factory<FeatureManager> {
  @Override
  public FeatureManager get() {
    return provideFeatureManager();
  }

  public static FeatureModule_ProvideFeatureManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FeatureManager provideFeatureManager() {
    return Preconditions.checkNotNullFromProvides(FeatureModule.INSTANCE.provideFeatureManager());
  }

  /**
   * This is the holder idiom: the JVM builds INSTANCE on the first call to create(), and class
   * initialisation makes that step thread-safe.
   */
  private static final class InstanceHolder {
    static final FeatureModule_ProvideFeatureManagerFactory INSTANCE =
        new FeatureModule_ProvideFeatureManagerFactory();
  }
}
