/*
 * Factory object that Dagger's component uses for DefaultDailySideMenuFirstViewRepository; the
 * empty scope and qualifier metadata leave the binding unscoped and without a qualifier.
 */
package com.lanretix.smartpass.abtesting.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultDailySideMenuFirstViewRepository_Factory implements Factory<DefaultDailySideMenuFirstViewRepository> {
  @Override
  public final DefaultDailySideMenuFirstViewRepository get() {
    throw null;
  }
}
