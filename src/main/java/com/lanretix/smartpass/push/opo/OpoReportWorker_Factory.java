/*
 * Builds OpoReportWorker instances from two sources. get() combines the caller's context and
 * parameters with a repository read from the stored provider. The static newInstance() does the
 * construction itself, so a caller that already holds an OpoRepository can skip the provider.
 */
package com.lanretix.smartpass.push.opo;

import android.content.Context;
import androidx.work.WorkerParameters;
import com.lanretix.smartpass.repository.OpoRepository;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Dagger's factory for the assisted-injected OpoReportWorker: the worker's own arguments (context and
 * parameters) come from WorkManager through OpoReportWorker_AssistedFactory, the rest from the component.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OpoReportWorker_Factory {
  private final Provider<OpoRepository> repositoryProvider;

  public OpoReportWorker_Factory(Provider<OpoRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public OpoReportWorker get(Context appContext, WorkerParameters params) {
    // The provider is read on every call, so each worker gets whatever OpoRepository the provider
    // yields at that moment.
    return newInstance(appContext, params, repositoryProvider.get());
  }

  /**
   * The provider is stored, not read, here, so no repository is created until the first get().
   */
  public static OpoReportWorker_Factory create(Provider<OpoRepository> repositoryProvider) {
    return new OpoReportWorker_Factory(repositoryProvider);
  }

  public static OpoReportWorker newInstance(Context appContext, WorkerParameters params, OpoRepository repository) {
    return new OpoReportWorker(appContext, params, repository);
  }
}
