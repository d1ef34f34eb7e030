/*
 * Members injector for the activity whose injectMembers has an empty body, so the passed instance
 * is left unchanged.
 */
package com.lanretix.smartpass.ui.settings.push.weather;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class WeatherPushSettingActivity_MembersInjector implements MembersInjector<WeatherPushSettingActivity> {
  @Override
  public void injectMembers(WeatherPushSettingActivity instance) {
  }
}
