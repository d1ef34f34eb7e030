/*
 * Builds AiChatWorker instances by combining the context and parameters that WorkManager hands
 * over with four dependencies taken from providers. The static create wraps the providers into a
 * factory. get asks every provider on each call and passes all six values to newInstance, which
 * calls the worker's constructor directly.
 */
package com.lanretix.smartpass.worker;

import android.content.Context;
import androidx.work.WorkerParameters;
import com.lanretix.smartpass.repository.AiChatRepository;
import com.lanretix.smartpass.ui.ai.AiChatAnalytics;
import com.lanretix.smartpass.ui.ai.AiChatManager;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Dagger's factory for the assisted-injected AiChatWorker: the worker's own arguments (context and
 * parameters) come from WorkManager through AiChatWorker_AssistedFactory, the rest from the component.
 */
@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class AiChatWorker_Factory {
  /**
   * The four provider fields are set once in the constructor and never replaced.
   */
  private final Provider<AiChatRepository> repositoryProvider;

  private final Provider<AiChatManager> managerProvider;

  private final Provider<AiChatAnalytics> analyticsProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public AiChatWorker_Factory(Provider<AiChatRepository> repositoryProvider,
      Provider<AiChatManager> managerProvider,
      Provider<AiChatAnalytics> analyticsProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.managerProvider = managerProvider;
    this.analyticsProvider = analyticsProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Each call fetches fresh values from all four providers, so whether two workers share a
   * repository, manager, analytics or dispatcher depends on how those are bound.
   */
  public AiChatWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, repositoryProvider.get(), managerProvider.get(), analyticsProvider.get(), dispatcherProvider.get());
  }

  public static AiChatWorker_Factory create(Provider<AiChatRepository> repositoryProvider,
      Provider<AiChatManager> managerProvider,
      Provider<AiChatAnalytics> analyticsProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new AiChatWorker_Factory(repositoryProvider, managerProvider, analyticsProvider, dispatcherProvider);
  }

  /**
   * The argument order must match the worker constructor's order: context, params, repository,
   * manager, analytics, dispatcher.
   */
  public static AiChatWorker newInstance(Context appContext, WorkerParameters params, AiChatRepository repository, AiChatManager manager, AiChatAnalytics analytics, CoroutineDispatcher dispatcher) {
    return new AiChatWorker(appContext, params, repository, manager, analytics, dispatcher);
  }
}
