/*
 * Members injector for the activity whose injectMembers has an empty body, so the instance is left
 * unchanged.
 */
package com.lanretix.smartpass.ui.settings.push.navi;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class NaviPushSettingActivity_MembersInjector implements MembersInjector<NaviPushSettingActivity> {
  @Override
  public void injectMembers(NaviPushSettingActivity instance) {
  }
}
