package com.lanretix.android.smartpass;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * It declares no qualified members, so there is nothing to inject.
 */
@QualifierMetadata
@DaggerGenerated
public final class Main_MembersInjector implements MembersInjector<Main> {
  @Override
  public void injectMembers(Main instance) {
  }
}
