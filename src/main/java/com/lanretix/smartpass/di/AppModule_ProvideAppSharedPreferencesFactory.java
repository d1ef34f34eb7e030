package com.lanretix.smartpass.di;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Typed Factory<SharedPreferences>, so callers get the preferences type without casting.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideAppSharedPreferencesFactory implements Factory<SharedPreferences> {
  @Override
  public final SharedPreferences get() {
    throw null;
  }
}
