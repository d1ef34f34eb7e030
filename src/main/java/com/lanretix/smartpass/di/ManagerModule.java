/*
 * Gives helpers from both the pass.launcher and smartpass packages one place where each interface
 * meets its Default class, in SingletonComponent, so any Hilt component below it can inject them.
 * No binding here is scoped. Whether one instance is shared, as a preferences object might need,
 * depends on a scope on the Default class, not on this module.
 */
package com.lanretix.smartpass.di;

import com.lanretix.pass.launcher.common.AppCookieManager;
import com.lanretix.pass.launcher.common.DefaultAppCookieManager;
import com.lanretix.pass.launcher.common.DefaultFileManager;
import com.lanretix.pass.launcher.common.DefaultLaunchAppManager;
import com.lanretix.pass.launcher.common.DefaultReproManager;
import com.lanretix.pass.launcher.common.DefaultReproWrapper;
import com.lanretix.pass.launcher.common.DefaultScreenLightManager;
import com.lanretix.pass.launcher.common.FileManager;
import com.lanretix.pass.launcher.common.LaunchAppManager;
import com.lanretix.pass.launcher.common.ReproManager;
import com.lanretix.pass.launcher.common.ReproWrapper;
import com.lanretix.pass.launcher.common.ScreenLightManager;
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager;
import com.lanretix.pass.launcher.x.app.analytics.DefaultAnalyticsManager;
import com.lanretix.smartpass.abtesting.AbTestEventLogger;
import com.lanretix.smartpass.abtesting.DefaultAbTestEventLogger;
import com.lanretix.smartpass.appscheme.AppSchemeParser;
import com.lanretix.smartpass.appscheme.DefaultAppSchemeParser;
import com.lanretix.smartpass.db.click.ClickManager;
import com.lanretix.smartpass.db.click.DefaultClickManager;
import com.lanretix.smartpass.location.DefaultGeocodingService;
import com.lanretix.smartpass.location.DefaultLocationPermissionManager;
import com.lanretix.smartpass.location.GeocodingService;
import com.lanretix.smartpass.location.LocationPermissionManager;
import com.lanretix.smartpass.preferences.AppPreferences;
import com.lanretix.smartpass.preferences.DefaultAppPreferences;
import com.lanretix.smartpass.ui.ai.AiChatManager;
import com.lanretix.smartpass.ui.ai.DefaultAiChatManager;
import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * The app-wide managers, preferences and helpers: each interface is bound to its Default
 * implementation, which Dagger builds from its @Inject constructor.
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class ManagerModule {
  /**
   * The private constructor keeps the abstract module from being instantiated; Dagger only reads
   * its declarations.
   */
  private ManagerModule() {
  }

  @Binds
  abstract AppCookieManager bindAppCookieManager(DefaultAppCookieManager impl);

  @Binds
  abstract FileManager bindFileManager(DefaultFileManager impl);

  @Binds
  abstract LaunchAppManager bindLaunchAppManager(DefaultLaunchAppManager impl);

  @Binds
  abstract ReproManager bindReproManager(DefaultReproManager impl);

  @Binds
  abstract ReproWrapper bindReproWrapper(DefaultReproWrapper impl);

  @Binds
  abstract ScreenLightManager bindScreenLightManager(DefaultScreenLightManager impl);

  @Binds
  abstract AnalyticsManager bindAnalyticsManager(DefaultAnalyticsManager impl);

  @Binds
  abstract AbTestEventLogger bindAbTestEventLogger(DefaultAbTestEventLogger impl);

  /**
   * Wherever AppSchemeParser is injected, DefaultAppSchemeParser does the parsing, so swapping the
   * implementation means changing only this binding.
   */
  @Binds
  abstract AppSchemeParser bindAppSchemeParser(DefaultAppSchemeParser impl);

  @Binds
  abstract ClickManager bindClickManager(DefaultClickManager impl);

  @Binds
  abstract GeocodingService bindGeocodingService(DefaultGeocodingService impl);

  /**
   * Location permission and geocoding are separate bindings, so a class that needs only one
   * depends on just that interface.
   */
  @Binds
  abstract LocationPermissionManager bindLocationPermissionManager(DefaultLocationPermissionManager impl);

  /**
   * Unscoped here, so if DefaultAppPreferences keeps in-memory state, whether that state is shared
   * depends on its own scope annotation.
   */
  @Binds
  abstract AppPreferences bindAppPreferences(DefaultAppPreferences impl);

  @Binds
  abstract AiChatManager bindAiChatManager(DefaultAiChatManager impl);
}
