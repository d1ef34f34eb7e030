/*
 * Builds DefaultPartnerRepository objects for Dagger from three providers: the API, the cookie
 * manager and a coroutine dispatcher. create() stores them, and each get() pulls one value from
 * each provider, in constructor order, and passes them to newInstance. The javax.inject.Named
 * entry in QualifierMetadata records that one of these dependencies is bound under a @Named
 * qualifier. The name is resolved where the provider is bound, so this class only ever sees
 * unqualified providers.
 */
package com.lanretix.pass.launcher.http.smartpass;

import com.lanretix.pass.launcher.common.AppCookieManager;
import com.lanretix.smartpass.api.SmartpassApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class DefaultPartnerRepository_Factory implements Factory<DefaultPartnerRepository> {
  private final Provider<SmartpassApi> apiProvider;

  private final Provider<AppCookieManager> cookieManagerProvider;

  /**
   * Supplies the dispatcher that the repository receives in its constructor.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public DefaultPartnerRepository_Factory(Provider<SmartpassApi> apiProvider,
      Provider<AppCookieManager> cookieManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.apiProvider = apiProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public DefaultPartnerRepository get() {
    // A provider that throws here stops construction before the later providers are queried.
    return newInstance(apiProvider.get(), cookieManagerProvider.get(), dispatcherProvider.get());
  }

  public static DefaultPartnerRepository_Factory create(Provider<SmartpassApi> apiProvider,
      Provider<AppCookieManager> cookieManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DefaultPartnerRepository_Factory(apiProvider, cookieManagerProvider, dispatcherProvider);
  }

  public static DefaultPartnerRepository newInstance(SmartpassApi api,
      AppCookieManager cookieManager, CoroutineDispatcher dispatcher) {
    return new DefaultPartnerRepository(api, cookieManager, dispatcher);
  }
}
