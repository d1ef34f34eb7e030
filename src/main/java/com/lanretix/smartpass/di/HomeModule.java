/*
 * Maps each home manager interface to its Default class in the app-wide component, so callers
 * depend only on the interfaces. None of these bindings is scoped, so each injection gets a new
 * instance unless the Default class carries its own scope.
 */
package com.lanretix.smartpass.di;

import com.lanretix.smartpass.campaign.DefaultGamplaCampaignManager;
import com.lanretix.smartpass.campaign.GamplaCampaignManager;
import com.lanretix.smartpass.ui.home.anshin.DefaultHomeAnshinManager;
import com.lanretix.smartpass.ui.home.anshin.HomeAnshinManager;
import com.lanretix.smartpass.ui.home.ponta.DefaultPontaStateManager;
import com.lanretix.smartpass.ui.home.ponta.PontaStateManager;
import com.lanretix.smartpass.ui.home.promotion.DefaultPromotionStateManager;
import com.lanretix.smartpass.ui.home.promotion.PromotionStateManager;
import com.lanretix.smartpass.weekly.DefaultWeeklyLawsonManager;
import com.lanretix.smartpass.weekly.WeeklyLawsonManager;
import com.lanretix.smartpass.weeklychance.DefaultWeeklyChanceManager;
import com.lanretix.smartpass.weeklychance.WeeklyChanceManager;
import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * The home tab's managers (campaign, anshin, Ponta, promotion, weekly Lawson, weekly chance),
 * each bound to its Default implementation.
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class HomeModule {
  /**
   * The private constructor means the abstract module only supplies binding declarations and is
   * never created.
   */
  private HomeModule() {
  }

  /**
   * Dagger builds DefaultGamplaCampaignManager itself, so that class needs an injectable
   * constructor or a binding of its own.
   */
  @Binds
  abstract GamplaCampaignManager bindGamplaCampaignManager(DefaultGamplaCampaignManager impl);

  @Binds
  abstract HomeAnshinManager bindHomeAnshinManager(DefaultHomeAnshinManager impl);

  @Binds
  abstract PontaStateManager bindPontaStateManager(DefaultPontaStateManager impl);

  @Binds
  abstract PromotionStateManager bindPromotionStateManager(DefaultPromotionStateManager impl);

  @Binds
  abstract WeeklyLawsonManager bindWeeklyLawsonManager(DefaultWeeklyLawsonManager impl);

  @Binds
  abstract WeeklyChanceManager bindWeeklyChanceManager(DefaultWeeklyChanceManager impl);
}
