/*
 * Dagger MembersInjector for the push-setting activity; injectMembers has an empty body, so it
 * sets no fields on the instance.
 */
package com.lanretix.smartpass.ui.settings.push;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class PushSettingActivity_MembersInjector implements MembersInjector<PushSettingActivity> {
  @Override
  public void injectMembers(PushSettingActivity instance) {
  }
}
