/*
 * Dagger factory for AdvertisingIdRepositoryHelper. Each get call takes an AdvertisingIdRepository
 * from the provider and passes it to newInstance, so every call builds a new helper. create wraps
 * a provider in a factory, and newInstance builds a helper directly from a repository.
 */
package com.lanretix.pass.launcher.http.other;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AdvertisingIdRepositoryHelper_Factory implements Factory<AdvertisingIdRepositoryHelper> {
  private final Provider<AdvertisingIdRepository> repositoryProvider;

  public AdvertisingIdRepositoryHelper_Factory(Provider<AdvertisingIdRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AdvertisingIdRepositoryHelper get() {
    // The provider is resolved on every get, not once in the constructor.
    return newInstance(repositoryProvider.get());
  }

  public static AdvertisingIdRepositoryHelper_Factory create(
      Provider<AdvertisingIdRepository> repositoryProvider) {
    return new AdvertisingIdRepositoryHelper_Factory(repositoryProvider);
  }

  public static AdvertisingIdRepositoryHelper newInstance(AdvertisingIdRepository repository) {
    return new AdvertisingIdRepositoryHelper(repository);
  }
}
