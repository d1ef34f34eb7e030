/*
 * Creates OpoPushPermissionWorker instances by combining the Context and WorkerParameters that
 * WorkManager hands over at run time with an OpoRepository, a LoginManager and AppPreferences
 * taken from injected providers. create builds the factory once from the three providers, and get
 * then builds one worker per call. Both paths end in newInstance, which is the plain constructor
 * call.
 */
package com.lanretix.smartpass.worker;

import android.content.Context;
import androidx.work.WorkerParameters;
import com.lanretix.pass.launcher.common.LoginManager;
import com.lanretix.smartpass.preferences.AppPreferences;
import com.lanretix.smartpass.repository.OpoRepository;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Dagger's factory for the assisted-injected OpoPushPermissionWorker: the worker's own arguments (context and
 * parameters) come from WorkManager through OpoPushPermissionWorker_AssistedFactory, the rest from the component.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OpoPushPermissionWorker_Factory {
  private final Provider<OpoRepository> opoRepositoryProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<AppPreferences> appPrefsProvider;

  public OpoPushPermissionWorker_Factory(Provider<OpoRepository> opoRepositoryProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AppPreferences> appPrefsProvider) {
    this.opoRepositoryProvider = opoRepositoryProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  /**
   * Runs once per worker. The providers are read here rather than in the constructor, so each
   * worker gets whatever instance each provider returns at that moment, and nothing is resolved
   * until a worker is needed.
   */
  public OpoPushPermissionWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, opoRepositoryProvider.get(), loginManagerProvider.get(), appPrefsProvider.get());
  }

  public static OpoPushPermissionWorker_Factory create(Provider<OpoRepository> opoRepositoryProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AppPreferences> appPrefsProvider) {
    return new OpoPushPermissionWorker_Factory(opoRepositoryProvider, loginManagerProvider, appPrefsProvider);
  }

  public static OpoPushPermissionWorker newInstance(Context appContext, WorkerParameters params, OpoRepository opoRepository, LoginManager loginManager, AppPreferences appPrefs) {
    return new OpoPushPermissionWorker(appContext, params, opoRepository, loginManager, appPrefs);
  }
}
