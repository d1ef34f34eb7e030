/*
 * Dagger Factory for TabFavoriteViewModelOld; empty ScopeMetadata and QualifierMetadata mark the
 * binding as unscoped and unqualified.
 */
package com.lanretix.smartpass.ui.favorite;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TabFavoriteViewModelOld_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
