/*
 * Dagger factory registered for the PrivacyPolicyManager binding; its empty scope and qualifier
 * metadata leave that binding unscoped and unqualified.
 */
package com.lanretix.smartpass.auth;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PrivacyPolicyManager_Factory implements Factory<PrivacyPolicyManager> {
  @Override
  public final PrivacyPolicyManager get() {
    throw null;
  }
}
