/*
 * Builds PrivacyPolicyViewModel instances by joining four dependencies from the graph with a
 * PolicyContentInfo passed at call time. The providers are kept unresolved and queried on each
 * get. The static newInstance makes the actual constructor call and can also be used with values
 * that are already resolved.
 */
package com.lanretix.smartpass.ui.policy;

import android.app.Application;
import com.lanretix.pass.launcher.common.LoginManager;
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager;
import com.lanretix.smartpass.core.model.PolicyContentInfo;
import com.lanretix.smartpass.repository.PrivacyPolicyRepository;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Dagger's assisted factory behind {@link PrivacyPolicyViewModel.Factory}: policyContentInfo come
 * from the caller, everything else from the graph.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PrivacyPolicyViewModel_Factory {
  /**
   * Providers are stored instead of their values, so resolution happens on every get and not at
   * construction.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<PrivacyPolicyRepository> repositoryProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public PrivacyPolicyViewModel_Factory(Provider<Application> applicationProvider,
      Provider<PrivacyPolicyRepository> repositoryProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  /**
   * Resolves the application, repository, login manager and analytics manager in that order, then
   * appends the caller's policyContentInfo as the last argument.
   */
  public PrivacyPolicyViewModel get(PolicyContentInfo policyContentInfo) {
    return newInstance(applicationProvider.get(),
        repositoryProvider.get(),
        loginManagerProvider.get(),
        analyticsManagerProvider.get(),
        policyContentInfo);
  }

  /**
   * Static equivalent of the constructor; the argument order must match the constructor's.
   */
  public static PrivacyPolicyViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<PrivacyPolicyRepository> repositoryProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new PrivacyPolicyViewModel_Factory(
        applicationProvider,
        repositoryProvider,
        loginManagerProvider,
        analyticsManagerProvider);
  }

  /**
   * The argument order mirrors PrivacyPolicyViewModel's constructor, and policyContentInfo is
   * passed through as given, with no check here.
   */
  public static PrivacyPolicyViewModel newInstance(Application application,
      PrivacyPolicyRepository repository,
      LoginManager loginManager,
      AnalyticsManager analyticsManager,
      PolicyContentInfo policyContentInfo) {
    return new PrivacyPolicyViewModel(
        application,
        repository,
        loginManager,
        analyticsManager,
        policyContentInfo);
  }
}
