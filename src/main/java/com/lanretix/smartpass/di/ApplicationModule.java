/*
 * Dagger supplies DefaultReproRepository wherever ReproRepository is injected, app-wide. The
 * binding has no scope, so an instance is shared only if the implementation class is scoped.
 */
package com.lanretix.smartpass.di;

import com.lanretix.pass.launcher.application.DefaultReproRepository;
import com.lanretix.pass.launcher.application.ReproRepository;
import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * The start-up's Repro settings fetch, bound to DefaultReproRepository.
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class ApplicationModule {
  private ApplicationModule() {
  }

  @Binds
  abstract ReproRepository bindReproRepository(DefaultReproRepository impl);
}
