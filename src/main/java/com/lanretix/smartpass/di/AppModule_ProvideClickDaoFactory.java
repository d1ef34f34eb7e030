/*
 * Unscoped Dagger factory for the ClickDao binding: get resolves the database provider and hands
 * the database to the static provideClickDao, which asks AppModule.INSTANCE for the DAO and
 * rejects null.
 */
package com.lanretix.smartpass.di;

import com.lanretix.smartpass.db.PontaPassDatabase;
import com.lanretix.smartpass.db.click.ClickDao;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Dagger's factory of {@link AppModule#provideClickDao}.
 * The click DAO of the app database.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AppModule_ProvideClickDaoFactory implements Factory<ClickDao> {
  private final Provider<PontaPassDatabase> databaseProvider;

  private AppModule_ProvideClickDaoFactory(Provider<PontaPassDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  /**
   * With empty scope metadata every get reaches AppModule again; whether the database behind it is
   * shared depends on the database binding's own scope.
   */
  @Override
  public ClickDao get() {
    return provideClickDao(databaseProvider.get());
  }

  public static AppModule_ProvideClickDaoFactory create(Provider<PontaPassDatabase> databaseProvider) {
    return new AppModule_ProvideClickDaoFactory(databaseProvider);
  }

  public static ClickDao provideClickDao(PontaPassDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideClickDao(database));
  }
}
