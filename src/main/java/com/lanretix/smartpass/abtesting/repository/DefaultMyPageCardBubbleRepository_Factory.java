/*
 * Dagger factory for the DefaultMyPageCardBubbleRepository binding; both metadata annotations are
 * empty, so no scope and no qualifier apply to it.
 */
package com.lanretix.smartpass.abtesting.repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DefaultMyPageCardBubbleRepository_Factory implements Factory<DefaultMyPageCardBubbleRepository> {
  @Override
  public final DefaultMyPageCardBubbleRepository get() {
    throw null;
  }
}
