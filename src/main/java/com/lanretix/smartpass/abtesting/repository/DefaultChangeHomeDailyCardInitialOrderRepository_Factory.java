/*
 * Dagger factory registered for DefaultChangeHomeDailyCardInitialOrderRepository; its scope and
 * qualifier metadata are both empty, so the component treats this binding as unscoped and
 * unqualified.
 */
package com.lanretix.smartpass.abtesting.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultChangeHomeDailyCardInitialOrderRepository_Factory implements Factory<DefaultChangeHomeDailyCardInitialOrderRepository> {
  @Override
  public final DefaultChangeHomeDailyCardInitialOrderRepository get() {
    throw null;
  }
}
