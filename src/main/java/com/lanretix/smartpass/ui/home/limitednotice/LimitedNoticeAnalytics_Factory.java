/*
 * Dagger-generated Factory for the limited-notice analytics type; calling get() throws a
 * NullPointerException from throw null instead of returning anything.
 */
package com.lanretix.smartpass.ui.home.limitednotice;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LimitedNoticeAnalytics_Factory implements Factory {
  @Override
  public final Object get() {
    // No instance is provided by this factory.
    throw null;
  }
}
