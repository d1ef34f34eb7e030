/*
 * Creates a PazsWorker for each call by combining the Context and WorkerParameters that
 * WorkManager passes in with four dependencies taken from providers. The providers are captured
 * once, by create or the constructor, when the component is wired; each get then resolves all of
 * them at that moment and routes the six values through newInstance, which alone calls the
 * PazsWorker constructor here. No worker or resolved dependency is held by the factory between
 * calls.
 */
package com.lanretix.smartpass.auth.pazs;

import android.content.Context;
import androidx.work.WorkerParameters;
import com.lanretix.pass.launcher.common.AppCookieManager;
import com.lanretix.smartpass.api.pazs.PazsApi;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger's factory for the assisted-injected PazsWorker: the worker's own arguments (context and
 * parameters) come from WorkManager through PazsWorker_AssistedFactory, the rest from the component.
 */
@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class PazsWorker_Factory {
  private final Provider<PazsApi> apiProvider;

  private final Provider<AppCookieManager> cookieManagerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<PazsStore> pazsStoreProvider;

  public PazsWorker_Factory(Provider<PazsApi> apiProvider,
      Provider<AppCookieManager> cookieManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<PazsStore> pazsStoreProvider) {
    this.apiProvider = apiProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.pazsStoreProvider = pazsStoreProvider;
  }

  /**
   * All four providers are resolved anew on each call, in field order; unscoped bindings therefore
   * yield fresh objects per worker, scoped ones the shared instance.
   */
  public PazsWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, apiProvider.get(), cookieManagerProvider.get(), dispatcherProvider.get(), pazsStoreProvider.get());
  }

  public static PazsWorker_Factory create(Provider<PazsApi> apiProvider,
      Provider<AppCookieManager> cookieManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<PazsStore> pazsStoreProvider) {
    return new PazsWorker_Factory(apiProvider, cookieManagerProvider, dispatcherProvider, pazsStoreProvider);
  }

  /**
   * Static so generated component code holding already-resolved dependencies can build the worker
   * directly; argument order mirrors the constructor.
   */
  public static PazsWorker newInstance(Context appContext, WorkerParameters params, PazsApi api, AppCookieManager cookieManager, CoroutineDispatcher dispatcher, PazsStore pazsStore) {
    return new PazsWorker(appContext, params, api, cookieManager, dispatcher, pazsStore);
  }
}
