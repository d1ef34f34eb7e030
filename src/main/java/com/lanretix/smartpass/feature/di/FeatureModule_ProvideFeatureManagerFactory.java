package com.lanretix.smartpass.feature.di;

import com.lanretix.smartpass.feature.impl.ProductionFeatureManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Each get() call builds a fresh ProductionFeatureManager; this factory keeps no cached copy.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class FeatureModule_ProvideFeatureManagerFactory implements Factory {
  @Override
  public final Object get() {
    return new ProductionFeatureManager();
  }

  public static final class InstanceHolder {
    static {
      new FeatureModule_ProvideFeatureManagerFactory();
    }
  }
}
