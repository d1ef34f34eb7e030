package com.lanretix.smartpass.ui.policy;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Has no members; only its annotations carry information.
 */
@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class PrivacyPolicyViewModel_Factory {
}
