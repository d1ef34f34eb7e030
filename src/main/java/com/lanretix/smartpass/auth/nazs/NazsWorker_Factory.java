/*
 * Builds one NazsWorker per call by joining the two per-run values WorkManager supplies, a Context
 * and WorkerParameters, with four dependencies read from providers. create captures the providers
 * once while the component is wired; get then resolves all four at call time and passes the six
 * values to newInstance, the only place here that invokes the NazsWorker constructor. The factory
 * keeps no worker or dependency of its own between calls.
 */
package com.lanretix.smartpass.auth.nazs;

import android.content.Context;
import androidx.work.WorkerParameters;
import com.lanretix.pass.launcher.common.AppCookieManager;
import com.lanretix.smartpass.api.nazs.NazsApi;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger's factory for the assisted-injected NazsWorker: the worker's own arguments (context and
 * parameters) come from WorkManager through NazsWorker_AssistedFactory, the rest from the component.
 */
@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class NazsWorker_Factory {
  private final Provider<NazsApi> apiProvider;

  private final Provider<AppCookieManager> cookieManagerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<NazsStore> nazsStoreProvider;

  public NazsWorker_Factory(Provider<NazsApi> apiProvider,
      Provider<AppCookieManager> cookieManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<NazsStore> nazsStoreProvider) {
    this.apiProvider = apiProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.nazsStoreProvider = nazsStoreProvider;
  }

  /**
   * Providers are resolved on every call, in field order, so an unscoped binding gives each new
   * worker its own instance while a scoped one hands back the shared object.
   */
  public NazsWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, apiProvider.get(), cookieManagerProvider.get(), dispatcherProvider.get(), nazsStoreProvider.get());
  }

  public static NazsWorker_Factory create(Provider<NazsApi> apiProvider,
      Provider<AppCookieManager> cookieManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<NazsStore> nazsStoreProvider) {
    return new NazsWorker_Factory(apiProvider, cookieManagerProvider, dispatcherProvider, nazsStoreProvider);
  }

  /**
   * Static entry for component code that already holds resolved dependencies; arguments follow the
   * constructor's parameter order exactly.
   */
  public static NazsWorker newInstance(Context appContext, WorkerParameters params, NazsApi api, AppCookieManager cookieManager, CoroutineDispatcher dispatcher, NazsStore nazsStore) {
    return new NazsWorker(appContext, params, api, cookieManager, dispatcher, nazsStore);
  }
}
