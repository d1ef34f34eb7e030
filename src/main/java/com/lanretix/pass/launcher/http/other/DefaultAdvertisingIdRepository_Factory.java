/*
 * Dagger factory for DefaultAdvertisingIdRepository, built from an Application, a PazsApi and a C
 * instance. Each get call resolves all three providers and builds a new repository through
 * newInstance. create wraps the providers in a factory, and newInstance builds directly from ready
 * values.
 */
package com.lanretix.pass.launcher.http.other;

import android.app.Application;

import com.lanretix.smartpass.api.pazs.PazsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.C;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DefaultAdvertisingIdRepository_Factory implements Factory<DefaultAdvertisingIdRepository> {
  // Each provider is kept unresolved until get is called, so nothing is built when the factory is
  // created.
  private final Provider<Application> applicationProvider;

  private final Provider<PazsApi> apiProvider;

  private final Provider<C> dispatcherProvider;

  public DefaultAdvertisingIdRepository_Factory(Provider<Application> applicationProvider,
      Provider<PazsApi> apiProvider, Provider<C> dispatcherProvider) {
    this.applicationProvider = applicationProvider;
    this.apiProvider = apiProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public DefaultAdvertisingIdRepository get() {
    // Providers are resolved in the repository constructor's argument order: application, then
    // api, then dispatcher.
    return newInstance(applicationProvider.get(), apiProvider.get(), dispatcherProvider.get());
  }

  public static DefaultAdvertisingIdRepository_Factory create(
      Provider<Application> applicationProvider, Provider<PazsApi> apiProvider,
      Provider<C> dispatcherProvider) {
    return new DefaultAdvertisingIdRepository_Factory(applicationProvider, apiProvider, dispatcherProvider);
  }

  public static DefaultAdvertisingIdRepository newInstance(Application application, PazsApi api,
      C dispatcher) {
    return new DefaultAdvertisingIdRepository(application, api, dispatcher);
  }
}
