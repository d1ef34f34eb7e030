/*
 * Factory through which the Dagger component reaches DefaultMyPageWeatherNaviPanelRepository; the
 * empty scope and qualifier metadata mark the binding as unscoped and unqualified.
 */
package com.lanretix.smartpass.abtesting.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultMyPageWeatherNaviPanelRepository_Factory implements Factory<DefaultMyPageWeatherNaviPanelRepository> {
  @Override
  public final DefaultMyPageWeatherNaviPanelRepository get() {
    throw null;
  }
}
