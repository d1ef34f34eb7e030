/*
 * Dependency-free Dagger factory for the CookieManagerWrapper binding: create returns one shared
 * factory object, and get delegates to the static provideCookieManagerWrapper, which calls
 * AppModule.INSTANCE and rejects a null result.
 */
package com.lanretix.smartpass.di;

import com.lanretix.pass.launcher.common.CookieManagerWrapper;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Dagger's factory of {@link AppModule#provideCookieManagerWrapper}.
 * Builds a new wrapper on every call; nothing is cached between calls.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideCookieManagerWrapperFactory implements Factory<CookieManagerWrapper> {
  @Override
  public CookieManagerWrapper get() {
    return provideCookieManagerWrapper();
  }

  public static AppModule_ProvideCookieManagerWrapperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CookieManagerWrapper provideCookieManagerWrapper() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCookieManagerWrapper());
  }

  /**
   * Lazy-holder idiom: the JVM builds INSTANCE when create first touches this class, and class
   * initialization makes that thread-safe without locks.
   */
  private static final class InstanceHolder {
    static final AppModule_ProvideCookieManagerWrapperFactory INSTANCE = new AppModule_ProvideCookieManagerWrapperFactory();
  }
}
