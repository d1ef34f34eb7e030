/*
 * Adapts PrivacyPolicyViewModel_Factory to the PrivacyPolicyViewModel.Factory interface and offers
 * it wrapped as a Dagger provider.
 */
package com.lanretix.smartpass.ui.policy;

import com.lanretix.smartpass.core.model.PolicyContentInfo;
import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

/**
 * The {@link PrivacyPolicyViewModel.Factory} that the activity entry point hands out; each create
 * builds a new view model through PrivacyPolicyViewModel_Factory.
 */
@DaggerGenerated
public final class PrivacyPolicyViewModel_Factory_Impl implements PrivacyPolicyViewModel.Factory {
  private final PrivacyPolicyViewModel_Factory delegateFactory;

  PrivacyPolicyViewModel_Factory_Impl(PrivacyPolicyViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PrivacyPolicyViewModel create(PolicyContentInfo policyContentInfo) {
    // Only the policy info crosses this call; every other dependency is resolved inside
    // delegateFactory.get.
    return delegateFactory.get(policyContentInfo);
  }

  /**
   * Both static creators wrap one new Impl in an InstanceFactory, so each get on the returned
   * provider yields that same Impl; they differ only in the provider type.
   */
  public static javax.inject.Provider<PrivacyPolicyViewModel.Factory> create(
      PrivacyPolicyViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PrivacyPolicyViewModel_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<PrivacyPolicyViewModel.Factory> createFactoryProvider(
      PrivacyPolicyViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new PrivacyPolicyViewModel_Factory_Impl(delegateFactory));
  }
}
