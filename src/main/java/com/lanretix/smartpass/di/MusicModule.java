/*
 * Wherever MusicManager is injected in the app-wide component, Dagger supplies
 * DefaultMusicManager; the binding has no scope of its own.
 */
package com.lanretix.smartpass.di;

import com.lanretix.pass.launcher.common.DefaultMusicManager;
import com.lanretix.pass.launcher.common.MusicManager;
import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * The music player manager, bound to DefaultMusicManager.
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class MusicModule {
  private MusicModule() {
  }

  @Binds
  abstract MusicManager bindMusicManager(DefaultMusicManager impl);
}
