package com.lanretix.smartpass.ui.policy;

import com.lanretix.smartpass.core.model.PolicyContentInfo;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class PrivacyPolicyViewModel_Factory_Impl implements PrivacyPolicyViewModel.Factory {
   @Override
   public final PrivacyPolicyViewModel create(PolicyContentInfo info) {
      throw null;
   }
}
