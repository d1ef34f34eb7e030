/*
 * Builds PrincipalManager instances for Dagger's dependency graph from seven providers. The
 * providers are captured once, through create or the constructor. Each get call then asks every
 * provider for a current value and hands the seven values to newInstance, which calls the
 * PrincipalManager constructor. Since newInstance always uses new, every get yields a distinct
 * manager. Only the dependencies passed in may be shared, depending on what each provider returns.
 */
package com.lanretix.pass.launcher.x.app.principal;

import android.app.Application;

import com.lanretix.pass.launcher.common.AppCookieManager;
import com.lanretix.pass.launcher.common.ReproManager;
import com.lanretix.smartpass.preferences.AppPreferences;
import com.lanretix.smartpass.repository.PricePlanRepository;
import com.lanretix.smartpass.repository.PrincipalRepository;
import com.lanretix.smartpass.repository.TanukiRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PrincipalManager_Factory implements Factory<PrincipalManager> {
  /**
   * Providers are held unresolved, so no dependency is built until get runs, and each get asks
   * them again.
   */
  private final Provider<AppPreferences> appPrefsProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<TanukiRepository> tanukiRepositoryProvider;

  private final Provider<PricePlanRepository> pricePlanRepositoryProvider;

  private final Provider<PrincipalRepository> principalRepositoryProvider;

  private final Provider<ReproManager> reproManagerProvider;

  private final Provider<AppCookieManager> cookieManagerProvider;

  public PrincipalManager_Factory(Provider<AppPreferences> appPrefsProvider,
      Provider<Application> applicationProvider,
      Provider<TanukiRepository> tanukiRepositoryProvider,
      Provider<PricePlanRepository> pricePlanRepositoryProvider,
      Provider<PrincipalRepository> principalRepositoryProvider,
      Provider<ReproManager> reproManagerProvider,
      Provider<AppCookieManager> cookieManagerProvider) {
    this.appPrefsProvider = appPrefsProvider;
    this.applicationProvider = applicationProvider;
    this.tanukiRepositoryProvider = tanukiRepositoryProvider;
    this.pricePlanRepositoryProvider = pricePlanRepositoryProvider;
    this.principalRepositoryProvider = principalRepositoryProvider;
    this.reproManagerProvider = reproManagerProvider;
    this.cookieManagerProvider = cookieManagerProvider;
  }

  @Override
  public PrincipalManager get() {
    // Values are read in the constructor's parameter order, one get per provider. Because all
    // seven types differ, a swapped argument would fail to compile rather than mix up
    // dependencies.
    return newInstance(appPrefsProvider.get(), applicationProvider.get(), tanukiRepositoryProvider.get(), pricePlanRepositoryProvider.get(), principalRepositoryProvider.get(), reproManagerProvider.get(), cookieManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the same seven providers in the same order.
   * Generated component code can use it to build the factory without calling new directly.
   */
  public static PrincipalManager_Factory create(Provider<AppPreferences> appPrefsProvider,
      Provider<Application> applicationProvider,
      Provider<TanukiRepository> tanukiRepositoryProvider,
      Provider<PricePlanRepository> pricePlanRepositoryProvider,
      Provider<PrincipalRepository> principalRepositoryProvider,
      Provider<ReproManager> reproManagerProvider,
      Provider<AppCookieManager> cookieManagerProvider) {
    return new PrincipalManager_Factory(appPrefsProvider, applicationProvider, tanukiRepositoryProvider, pricePlanRepositoryProvider, principalRepositoryProvider, reproManagerProvider, cookieManagerProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold resolved dependencies. It adds no
   * checks of its own and forwards each value straight to the PrincipalManager constructor.
   */
  public static PrincipalManager newInstance(AppPreferences appPrefs, Application application,
      TanukiRepository tanukiRepository, PricePlanRepository pricePlanRepository,
      PrincipalRepository principalRepository, ReproManager reproManager,
      AppCookieManager cookieManager) {
    return new PrincipalManager(appPrefs, application, tanukiRepository, pricePlanRepository, principalRepository, reproManager, cookieManager);
  }
}
