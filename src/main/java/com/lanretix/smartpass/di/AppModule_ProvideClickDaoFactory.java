package com.lanretix.smartpass.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Implements raw Factory, so get() returns Object and callers must cast.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideClickDaoFactory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
