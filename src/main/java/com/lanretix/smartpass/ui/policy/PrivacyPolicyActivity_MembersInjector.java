/*
 * Members injector for the privacy policy activity; injectMembers has an empty body, so calling it
 * leaves the activity unchanged.
 */
package com.lanretix.smartpass.ui.policy;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class PrivacyPolicyActivity_MembersInjector implements MembersInjector<PrivacyPolicyActivity> {
  @Override
  public void injectMembers(PrivacyPolicyActivity instance) {
  }
}
