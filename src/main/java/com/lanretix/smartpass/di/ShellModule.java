/*
 * Lets any class in Hilt's application-wide component inject these interfaces. Dagger resolves
 * each one to the bound class, which Dagger must itself know how to provide.
 */
package com.lanretix.smartpass.di;

import com.lanretix.smartpass.auth.DefaultLoginActionManager;
import com.lanretix.smartpass.auth.LoginActionManager;
import com.lanretix.smartpass.miniapp.DefaultMiniAppRedirectRepository;
import com.lanretix.smartpass.miniapp.MiniAppRedirectRepository;
import com.lanretix.smartpass.sidemenu.DefaultSideMenuRepository;
import com.lanretix.smartpass.sidemenu.SideMenuRepository;
import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * The shell's login actions, mini-app redirects and side menu, each bound to its Default
 * implementation.
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class ShellModule {
  private ShellModule() {
  }

  @Binds
  abstract LoginActionManager bindLoginActionManager(DefaultLoginActionManager impl);

  @Binds
  abstract MiniAppRedirectRepository bindMiniAppRedirectRepository(DefaultMiniAppRedirectRepository impl);

  @Binds
  abstract SideMenuRepository bindSideMenuRepository(DefaultSideMenuRepository impl);
}
