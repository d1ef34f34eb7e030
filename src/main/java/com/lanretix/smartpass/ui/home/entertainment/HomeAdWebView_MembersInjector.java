/*
 * Dagger MembersInjector for HomeAdWebView whose injectMembers has an empty body, so calling it
 * leaves the view unchanged.
 */
package com.lanretix.smartpass.ui.home.entertainment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HomeAdWebView_MembersInjector implements MembersInjector<HomeAdWebView> {
  @Override
  public void injectMembers(HomeAdWebView instance) {
  }
}
