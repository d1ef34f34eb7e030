/*
 * Dagger factory declared with the raw Factory type; get always throws NullPointerException, via
 * throw null, instead of building an instance.
 */
package com.lanretix.smartpass.abtesting;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyPageWeatherNaviPanelAbTestManager_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
