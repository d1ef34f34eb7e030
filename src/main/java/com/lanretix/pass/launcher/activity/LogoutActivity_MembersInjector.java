/*
 * Dagger member injector for LogoutActivity; injectMembers has an empty body, so it sets nothing
 * on the instance.
 */
package com.lanretix.pass.launcher.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/** An injector for {@link LogoutActivity}. */
@QualifierMetadata
@DaggerGenerated
public final class LogoutActivity_MembersInjector implements MembersInjector<LogoutActivity> {
  @Override
  public void injectMembers(LogoutActivity instance) {
  }
}
