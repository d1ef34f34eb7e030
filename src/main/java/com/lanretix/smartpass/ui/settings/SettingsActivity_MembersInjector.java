package com.lanretix.smartpass.ui.settings;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  /**
   * Injects nothing; the activity's fields are set through its generated injector.
   */
  @Override
  public void injectMembers(SettingsActivity instance) {
  }
}
