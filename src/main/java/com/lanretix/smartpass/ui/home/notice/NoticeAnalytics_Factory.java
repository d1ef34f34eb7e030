/*
 * Dagger-generated Factory for the notice analytics type; get() executes throw null, which
 * surfaces to callers as a NullPointerException.
 */
package com.lanretix.smartpass.ui.home.notice;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NoticeAnalytics_Factory implements Factory {
  @Override
  public final Object get() {
    // No instance is provided by this factory.
    throw null;
  }
}
