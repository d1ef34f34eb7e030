/*
 * Dagger factory for DefaultAnalyticsManager: get takes an Application from the provider and
 * passes it to newInstance, which calls the constructor.
 */
package com.lanretix.pass.launcher.x.app.analytics;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class DefaultAnalyticsManager_Factory implements Factory<DefaultAnalyticsManager> {
  /**
   * Read anew on every get, and each get constructs a new DefaultAnalyticsManager.
   */
  private final Provider<Application> applicationProvider;

  public DefaultAnalyticsManager_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DefaultAnalyticsManager get() {
    return newInstance(applicationProvider.get());
  }

  public static DefaultAnalyticsManager_Factory create(Provider<Application> applicationProvider) {
    return new DefaultAnalyticsManager_Factory(applicationProvider);
  }

  /**
   * Builds the manager directly from the given Application, with no provider involved.
   */
  public static DefaultAnalyticsManager newInstance(Application application) {
    return new DefaultAnalyticsManager(application);
  }
}
