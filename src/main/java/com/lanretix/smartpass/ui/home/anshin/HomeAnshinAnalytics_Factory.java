/*
 * Dagger Factory tagged @DaggerGenerated, @ScopeMetadata and @QualifierMetadata without arguments;
 * Dagger requests instances by calling get().
 */
package com.lanretix.smartpass.ui.home.anshin;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeAnshinAnalytics_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
