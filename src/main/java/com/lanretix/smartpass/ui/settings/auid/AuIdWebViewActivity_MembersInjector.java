/*
 * Dagger members injector paired with the web view activity's inject entry point; it carries no
 * qualifier metadata.
 */
package com.lanretix.smartpass.ui.settings.auid;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class AuIdWebViewActivity_MembersInjector implements MembersInjector<AuIdWebViewActivity> {
  @Override
  public void injectMembers(AuIdWebViewActivity instance) {
    // No members are injected through this class.
  }
}
