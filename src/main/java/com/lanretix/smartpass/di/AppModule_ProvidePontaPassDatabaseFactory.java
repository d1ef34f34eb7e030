/*
 * Supplies the app's PontaPassDatabase to Dagger: create keeps a provider of the
 * ApplicationContext-qualified Context, and get resolves it and calls the static
 * providePontaPassDatabase, which forwards to AppModule.INSTANCE and rejects a null database.
 */
package com.lanretix.smartpass.di;

import android.content.Context;
import com.lanretix.smartpass.db.PontaPassDatabase;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Dagger's factory of {@link AppModule#providePontaPassDatabase}.
 * The app's Room database, opened once for the whole app.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvidePontaPassDatabaseFactory implements Factory<PontaPassDatabase> {
  private final Provider<Context> contextProvider;

  private AppModule_ProvidePontaPassDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each get reaches AppModule again; the Singleton scope in the metadata is enforced by the
   * component wrapping this factory, so all consumers of the binding share one database.
   */
  @Override
  public PontaPassDatabase get() {
    return providePontaPassDatabase(contextProvider.get());
  }

  public static AppModule_ProvidePontaPassDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvidePontaPassDatabaseFactory(contextProvider);
  }

  public static PontaPassDatabase providePontaPassDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePontaPassDatabase(context));
  }
}
