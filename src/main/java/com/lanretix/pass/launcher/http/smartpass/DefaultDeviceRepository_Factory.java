/*
 * Builds DefaultDeviceRepository objects for Dagger. create() wraps an AppPreferences provider and
 * a SmartpassApi provider in a factory, and each get() takes one value from each provider and
 * hands both to newInstance, which calls the constructor. The factory keeps no state apart from
 * the two final providers, so any reuse of objects comes from how those providers are bound.
 */
package com.lanretix.pass.launcher.http.smartpass;

import com.lanretix.smartpass.api.SmartpassApi;
import com.lanretix.smartpass.preferences.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultDeviceRepository_Factory implements Factory<DefaultDeviceRepository> {
  private final Provider<AppPreferences> appPrefsProvider;

  private final Provider<SmartpassApi> apiProvider;

  public DefaultDeviceRepository_Factory(Provider<AppPreferences> appPrefsProvider,
      Provider<SmartpassApi> apiProvider) {
    this.appPrefsProvider = appPrefsProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public DefaultDeviceRepository get() {
    // Java evaluates arguments left to right, so the preferences provider is queried before the
    // API provider, in the same order as the constructor parameters.
    return newInstance(appPrefsProvider.get(), apiProvider.get());
  }

  public static DefaultDeviceRepository_Factory create(Provider<AppPreferences> appPrefsProvider,
      Provider<SmartpassApi> apiProvider) {
    return new DefaultDeviceRepository_Factory(appPrefsProvider, apiProvider);
  }

  /**
   * Static, so code that already holds both objects can build the repository without going through
   * providers.
   */
  public static DefaultDeviceRepository newInstance(AppPreferences appPrefs, SmartpassApi api) {
    return new DefaultDeviceRepository(appPrefs, api);
  }
}
