/*
 * Adapts AppModule's SharedPreferences provider method to Dagger's Factory interface: create keeps
 * the Context provider, and get resolves a context and passes it to the static
 * provideAppSharedPreferences, which calls AppModule.INSTANCE and rejects a null result.
 */
package com.lanretix.smartpass.di;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Dagger's factory of {@link AppModule#provideAppSharedPreferences}.
 * The app's default shared preferences, opened once for the whole app.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "javax.inject.Named"})
@DaggerGenerated
public final class AppModule_ProvideAppSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvideAppSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Nothing is kept between calls; the Singleton scope recorded in the metadata is applied by the
  // component around this factory, not inside get.
  @Override
  public SharedPreferences get() {
    return provideAppSharedPreferences(contextProvider.get());
  }

  public static AppModule_ProvideAppSharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideAppSharedPreferencesFactory(contextProvider);
  }

  // A null from AppModule throws NullPointerException here rather than reaching an injection site.
  public static SharedPreferences provideAppSharedPreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppSharedPreferences(context));
  }
}
