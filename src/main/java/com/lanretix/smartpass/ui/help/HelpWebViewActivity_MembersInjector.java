package com.lanretix.smartpass.ui.help;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * Dagger members injector for HelpWebViewActivity; declares no injected members here.
 */
@QualifierMetadata
@DaggerGenerated
public final class HelpWebViewActivity_MembersInjector implements MembersInjector<HelpWebViewActivity> {
  /**
   * Injects nothing; the activity's fields are set through its generated injector.
   */
  @Override
  public void injectMembers(HelpWebViewActivity instance) {
  }
}
