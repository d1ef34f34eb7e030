package com.lanretix.smartpass.di;

import com.lanretix.pass.launcher.common.DefaultCookieManagerWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Implements raw Factory, so callers must cast the Object that get() returns.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideCookieManagerWrapperFactory implements Factory {
  @Override
  public final Object get() {
    // getClass() serves only as a null check on the module object; its result is discarded.
    AppModule.INSTANCE.getClass();
    // Builds a new wrapper on every call; nothing is cached between calls.
    return new DefaultCookieManagerWrapper();
  }

  public static final class InstanceHolder {
    private static final AppModule_ProvideCookieManagerWrapperFactory INSTANCE = new AppModule_ProvideCookieManagerWrapperFactory();
  }
}
