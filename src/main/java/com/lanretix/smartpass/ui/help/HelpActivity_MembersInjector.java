package com.lanretix.smartpass.ui.help;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger members injector for HelpActivity; declares no injected members here.
 */
@QualifierMetadata
@DaggerGenerated
public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
  /**
   * Injects nothing; the activity's fields are set through its generated injector.
   */
  @Override
  public void injectMembers(HelpActivity instance) {
  }
}
