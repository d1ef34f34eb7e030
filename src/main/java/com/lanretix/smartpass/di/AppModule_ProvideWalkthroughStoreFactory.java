/*
 * Provides a DataStore<Preferences> binding to Dagger: create keeps the Context provider, and get
 * resolves a context and passes it to the static provideWalkthroughStore, which forwards to
 * AppModule.INSTANCE and rejects a null result.
 */
package com.lanretix.smartpass.di;

import android.content.Context;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Dagger's factory of {@link AppModule#provideWalkthroughStore}.
 * WalkthroughStore's DataStore.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "javax.inject.Named"})
@DaggerGenerated
public final class AppModule_ProvideWalkthroughStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideWalkthroughStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Nothing is cached in this factory; the Singleton scope and Named qualifier in the metadata let
  // the component keep one store for this binding, distinct from the other DataStore<Preferences>
  // bindings.
  @Override
  public DataStore<Preferences> get() {
    return provideWalkthroughStore(contextProvider.get());
  }

  public static AppModule_ProvideWalkthroughStoreFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideWalkthroughStoreFactory(contextProvider);
  }

  public static DataStore<Preferences> provideWalkthroughStore(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWalkthroughStore(context));
  }
}
