/*
 * Builds DefaultWhiteListRepository objects for Dagger in two stages: first the constructor
 * receives the application, preferences and API, then the FileManager field is filled through the
 * members injector. The four providers are stored once, and each get() asks every provider again
 * and calls new, so each call yields a separate repository.
 */
package com.lanretix.pass.launcher.http.xml;

import android.app.Application;

import com.lanretix.pass.launcher.common.FileManager;
import com.lanretix.smartpass.api.SmartpassApi;
import com.lanretix.smartpass.preferences.AppPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DefaultWhiteListRepository_Factory implements Factory<DefaultWhiteListRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<AppPreferences> appPrefsProvider;

  private final Provider<SmartpassApi> apiProvider;

  private final Provider<FileManager> fileManagerProvider;

  public DefaultWhiteListRepository_Factory(Provider<Application> applicationProvider,
      Provider<AppPreferences> appPrefsProvider, Provider<SmartpassApi> apiProvider,
      Provider<FileManager> fileManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.apiProvider = apiProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public DefaultWhiteListRepository get() {
    // Constructor arguments are resolved first and the fileManager field is assigned only after
    // construction, so the repository's constructor cannot rely on that field.
    DefaultWhiteListRepository instance = newInstance(applicationProvider.get(), appPrefsProvider.get(), apiProvider.get());
    DefaultWhiteListRepository_MembersInjector.injectFileManager(instance, fileManagerProvider.get());
    return instance;
  }

  // Only stores the providers; nothing is resolved until get() runs.
  public static DefaultWhiteListRepository_Factory create(Provider<Application> applicationProvider,
      Provider<AppPreferences> appPrefsProvider, Provider<SmartpassApi> apiProvider,
      Provider<FileManager> fileManagerProvider) {
    return new DefaultWhiteListRepository_Factory(applicationProvider, appPrefsProvider, apiProvider, fileManagerProvider);
  }

  // Skips the FileManager field injection that get() performs afterwards.
  public static DefaultWhiteListRepository newInstance(Application application,
      AppPreferences appPrefs, SmartpassApi api) {
    return new DefaultWhiteListRepository(application, appPrefs, api);
  }
}
