package com.lanretix.smartpass.ui.location;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Supplies the MembersInjector type for LocationSettingActivity.
 */
@QualifierMetadata
@DaggerGenerated
public final class LocationSettingActivity_MembersInjector implements MembersInjector<LocationSettingActivity> {
  /**
   * Injects nothing; the activity's fields are set through its generated injector.
   */
  @Override
  public void injectMembers(LocationSettingActivity instance) {
  }
}
