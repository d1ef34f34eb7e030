package com.lanretix.smartpass.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public final CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  /**
   * Static so the same dispatcher can be obtained without a factory instance; get() delegates
   * here.
   */
  public static CoroutineDispatcher provideIoDispatcher() {
    // getClass() only null-checks the module object; the returned Class is discarded.
    AppModule.INSTANCE.getClass();
    // Dagger does not allow a non-nullable provider to return null, so a null dispatcher throws
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(Dispatchers.getIO());
  }

  public static final class InstanceHolder {
    private static final AppModule_ProvideIoDispatcherFactory INSTANCE = new AppModule_ProvideIoDispatcherFactory();
  }
}
