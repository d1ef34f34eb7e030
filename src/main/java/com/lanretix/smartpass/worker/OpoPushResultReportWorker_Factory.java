/*
 * Creates OpoPushResultReportWorker instances from the run-time Context and WorkerParameters plus
 * an OpoRepository from an injected provider. create builds the factory, and get builds one worker
 * per call through newInstance.
 */
package com.lanretix.smartpass.worker;

import android.content.Context;
import androidx.work.WorkerParameters;
import com.lanretix.smartpass.repository.OpoRepository;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Dagger's factory for the assisted-injected OpoPushResultReportWorker: the worker's own arguments (context and
 * parameters) come from WorkManager through OpoPushResultReportWorker_AssistedFactory, the rest from the component.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OpoPushResultReportWorker_Factory {
  private final Provider<OpoRepository> opoRepositoryProvider;

  public OpoPushResultReportWorker_Factory(Provider<OpoRepository> opoRepositoryProvider) {
    this.opoRepositoryProvider = opoRepositoryProvider;
  }

  /**
   * The repository provider is read on each call rather than at construction, so each worker gets
   * the instance the provider hands out at that moment.
   */
  public OpoPushResultReportWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, opoRepositoryProvider.get());
  }

  public static OpoPushResultReportWorker_Factory create(Provider<OpoRepository> opoRepositoryProvider) {
    return new OpoPushResultReportWorker_Factory(opoRepositoryProvider);
  }

  public static OpoPushResultReportWorker newInstance(Context appContext, WorkerParameters params, OpoRepository opoRepository) {
    return new OpoPushResultReportWorker(appContext, params, opoRepository);
  }
}
