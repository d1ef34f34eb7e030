/*
 * Dagger Factory marked @DaggerGenerated with argument-free scope and qualifier metadata; Dagger
 * calls its get() to obtain instances.
 */
package com.lanretix.smartpass.ui.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HomeImpressionAnalytics_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
