/*
 * Dagger members injector for FirebaseRemoteConfig whose injectMembers leaves the given instance
 * unchanged, so no fields get injected.
 */
package com.lanretix.pass.launcher.common;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FirebaseRemoteConfig_MembersInjector implements MembersInjector<FirebaseRemoteConfig> {
  @Override
  public void injectMembers(FirebaseRemoteConfig instance) {
  }
}
