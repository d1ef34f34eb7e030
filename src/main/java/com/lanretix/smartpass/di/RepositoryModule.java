/*
 * Wires every repository interface to its Default class in SingletonComponent. Bindings also
 * marked @Singleton make every injection of that interface share one instance for the app's life,
 * so what one class stores there is what another reads. Unmarked bindings give a new instance per
 * injection, unless the Default class has its own scope. The only @Provides method builds
 * DefaultJackImageRepository directly, from the application Context and two dispatchers picked by
 * their AppModule names.
 */
package com.lanretix.smartpass.di;

import android.content.Context;
import com.lanretix.pass.launcher.http.smartpass.DefaultDeviceRepository;
import com.lanretix.pass.launcher.http.smartpass.DefaultPartnerRepository;
import com.lanretix.pass.launcher.http.smartpass.DeviceRepository;
import com.lanretix.pass.launcher.http.smartpass.PartnerRepository;
import com.lanretix.smartpass.abtesting.repository.ChangeHomeDailyCardInitialOrderRepository;
import com.lanretix.smartpass.abtesting.repository.DailySideMenuFirstViewRepository;
import com.lanretix.smartpass.abtesting.repository.DefaultChangeHomeDailyCardInitialOrderRepository;
import com.lanretix.smartpass.abtesting.repository.DefaultDailySideMenuFirstViewRepository;
import com.lanretix.smartpass.abtesting.repository.DefaultMyPageWeatherNaviPanelRepository;
import com.lanretix.smartpass.abtesting.repository.MyPageWeatherNaviPanelRepository;
import com.lanretix.smartpass.db.click.ClickRepository;
import com.lanretix.smartpass.db.click.DefaultClickRepository;
import com.lanretix.smartpass.repository.AbTestRepository;
import com.lanretix.smartpass.repository.AiChatRepository;
import com.lanretix.smartpass.repository.AnshinStorageRepository;
import com.lanretix.smartpass.repository.BannerRepository;
import com.lanretix.smartpass.repository.BarcodeErrorRepository;
import com.lanretix.smartpass.repository.BrandRepository;
import com.lanretix.smartpass.repository.CampaignBannerRepository;
import com.lanretix.smartpass.repository.CouponCheckErrorRepository;
import com.lanretix.smartpass.repository.CouponRepository;
import com.lanretix.smartpass.repository.DailyContentsRepository;
import com.lanretix.smartpass.repository.DefaultAbTestRepository;
import com.lanretix.smartpass.repository.DefaultAiChatRepository;
import com.lanretix.smartpass.repository.DefaultAnshinStorageRepository;
import com.lanretix.smartpass.repository.DefaultBannerRepository;
import com.lanretix.smartpass.repository.DefaultBarcodeErrorRepository;
import com.lanretix.smartpass.repository.DefaultBrandRepository;
import com.lanretix.smartpass.repository.DefaultCampaignBannerRepository;
import com.lanretix.smartpass.repository.DefaultCouponCheckErrorRepository;
import com.lanretix.smartpass.repository.DefaultCouponRepository;
import com.lanretix.smartpass.repository.DefaultDailyContentsRepository;
import com.lanretix.smartpass.repository.DefaultEntertainmentRepository;
import com.lanretix.smartpass.repository.DefaultFavoriteRepository;
import com.lanretix.smartpass.repository.DefaultFlamingoRepository;
import com.lanretix.smartpass.repository.DefaultGamplaCampaignRepository;
import com.lanretix.smartpass.repository.DefaultGlobalNavigationRepository;
import com.lanretix.smartpass.repository.DefaultHeatstrokeRepository;
import com.lanretix.smartpass.repository.DefaultHelpRepository;
import com.lanretix.smartpass.repository.DefaultHomeAnshinRepository;
import com.lanretix.smartpass.repository.DefaultHomeInformationRepository;
import com.lanretix.smartpass.repository.DefaultHomePromotionRepository;
import com.lanretix.smartpass.repository.DefaultHomeTitleRepository;
import com.lanretix.smartpass.repository.DefaultJackImageRepository;
import com.lanretix.smartpass.repository.DefaultJackRepository;
import com.lanretix.smartpass.repository.DefaultLawsonPromotionRepository;
import com.lanretix.smartpass.repository.DefaultLemonadeRepository;
import com.lanretix.smartpass.repository.DefaultLoginSettingsRepository;
import com.lanretix.smartpass.repository.DefaultMaintenanceRepository;
import com.lanretix.smartpass.repository.DefaultMenuRepository;
import com.lanretix.smartpass.repository.DefaultMyPageRepository;
import com.lanretix.smartpass.repository.DefaultNaviTimeRepository;
import com.lanretix.smartpass.repository.DefaultNetworkRepository;
import com.lanretix.smartpass.repository.DefaultNextRyuuzinRepository;
import com.lanretix.smartpass.repository.DefaultNoticeRepository;
import com.lanretix.smartpass.repository.DefaultOpoRepository;
import com.lanretix.smartpass.repository.DefaultPackageRepository;
import com.lanretix.smartpass.repository.DefaultPickableCouponRepository;
import com.lanretix.smartpass.repository.DefaultPointRepository;
import com.lanretix.smartpass.repository.DefaultPontaPassBoostRepository;
import com.lanretix.smartpass.repository.DefaultPontaPassPremiumDealRepository;
import com.lanretix.smartpass.repository.DefaultPricePlanRepository;
import com.lanretix.smartpass.repository.DefaultPrincipalRepository;
import com.lanretix.smartpass.repository.DefaultPrivacyPolicyRepository;
import com.lanretix.smartpass.repository.DefaultPushPreDialogRepository;
import com.lanretix.smartpass.repository.DefaultQueryControlRepository;
import com.lanretix.smartpass.repository.DefaultRainCloudRadarRepository;
import com.lanretix.smartpass.repository.DefaultRecommendationsRepository;
import com.lanretix.smartpass.repository.DefaultRedirectRepository;
import com.lanretix.smartpass.repository.DefaultRepairRepository;
import com.lanretix.smartpass.repository.DefaultReproRemoteConfigRepository;
import com.lanretix.smartpass.repository.DefaultRhombusRepository;
import com.lanretix.smartpass.repository.DefaultRobinRepository;
import com.lanretix.smartpass.repository.DefaultRotationBannerPositionRepository;
import com.lanretix.smartpass.repository.DefaultRyuuzinRepository;
import com.lanretix.smartpass.repository.DefaultSearchRepository;
import com.lanretix.smartpass.repository.DefaultServiceListRepository;
import com.lanretix.smartpass.repository.DefaultTagRepository;
import com.lanretix.smartpass.repository.DefaultTanukiRepository;
import com.lanretix.smartpass.repository.DefaultTelasaUpsellRepository;
import com.lanretix.smartpass.repository.DefaultTimeRepository;
import com.lanretix.smartpass.repository.DefaultUserAreaRepository;
import com.lanretix.smartpass.repository.DefaultUvRepository;
import com.lanretix.smartpass.repository.DefaultVersionRepository;
import com.lanretix.smartpass.repository.DefaultWalkthroughRepository;
import com.lanretix.smartpass.repository.DefaultWeatherForecastRepository;
import com.lanretix.smartpass.repository.DefaultWeatherRepository;
import com.lanretix.smartpass.repository.DefaultWebSettingsRepository;
import com.lanretix.smartpass.repository.DefaultWebTitleRepository;
import com.lanretix.smartpass.repository.DefaultWeeklyChanceRepository;
import com.lanretix.smartpass.repository.DefaultWeeklyRepository;
import com.lanretix.smartpass.repository.EntertainmentRepository;
import com.lanretix.smartpass.repository.FavoriteRepository;
import com.lanretix.smartpass.repository.FlamingoRepository;
import com.lanretix.smartpass.repository.GamplaCampaignRepository;
import com.lanretix.smartpass.repository.GlobalNavigationRepository;
import com.lanretix.smartpass.repository.HeatstrokeRepository;
import com.lanretix.smartpass.repository.HelpRepository;
import com.lanretix.smartpass.repository.HomeAnshinRepository;
import com.lanretix.smartpass.repository.HomeInformationRepository;
import com.lanretix.smartpass.repository.HomePromotionRepository;
import com.lanretix.smartpass.repository.HomeTitleRepository;
import com.lanretix.smartpass.repository.JackImageRepository;
import com.lanretix.smartpass.repository.JackRepository;
import com.lanretix.smartpass.repository.LawsonPromotionRepository;
import com.lanretix.smartpass.repository.LemonadeRepository;
import com.lanretix.smartpass.repository.LoginSettingsRepository;
import com.lanretix.smartpass.repository.MaintenanceRepository;
import com.lanretix.smartpass.repository.MenuRepository;
import com.lanretix.smartpass.repository.MyPageRepository;
import com.lanretix.smartpass.repository.NaviTimeRepository;
import com.lanretix.smartpass.repository.NetworkRepository;
import com.lanretix.smartpass.repository.NextRyuuzinRepository;
import com.lanretix.smartpass.repository.NoticeRepository;
import com.lanretix.smartpass.repository.OpoRepository;
import com.lanretix.smartpass.repository.PackageRepository;
import com.lanretix.smartpass.repository.PickableCouponRepository;
import com.lanretix.smartpass.repository.PointRepository;
import com.lanretix.smartpass.repository.PontaPassBoostRepository;
import com.lanretix.smartpass.repository.PontaPassPremiumDealRepository;
import com.lanretix.smartpass.repository.PricePlanRepository;
import com.lanretix.smartpass.repository.PrincipalRepository;
import com.lanretix.smartpass.repository.PrivacyPolicyRepository;
import com.lanretix.smartpass.repository.PushPreDialogRepository;
import com.lanretix.smartpass.repository.QueryControlRepository;
import com.lanretix.smartpass.repository.RainCloudRadarRepository;
import com.lanretix.smartpass.repository.RecommendationsRepository;
import com.lanretix.smartpass.repository.RedirectRepository;
import com.lanretix.smartpass.repository.RepairRepository;
import com.lanretix.smartpass.repository.ReproRemoteConfigRepository;
import com.lanretix.smartpass.repository.RhombusRepository;
import com.lanretix.smartpass.repository.RobinRepository;
import com.lanretix.smartpass.repository.RotationBannerPositionRepository;
import com.lanretix.smartpass.repository.RyuuzinRepository;
import com.lanretix.smartpass.repository.SearchRepository;
import com.lanretix.smartpass.repository.ServiceListRepository;
import com.lanretix.smartpass.repository.TagRepository;
import com.lanretix.smartpass.repository.TanukiRepository;
import com.lanretix.smartpass.repository.TelasaUpsellRepository;
import com.lanretix.smartpass.repository.TimeRepository;
import com.lanretix.smartpass.repository.UserAreaRepository;
import com.lanretix.smartpass.repository.UvRepository;
import com.lanretix.smartpass.repository.VersionRepository;
import com.lanretix.smartpass.repository.WalkthroughRepository;
import com.lanretix.smartpass.repository.WeatherForecastRepository;
import com.lanretix.smartpass.repository.WeatherRepository;
import com.lanretix.smartpass.repository.WebSettingsRepository;
import com.lanretix.smartpass.repository.WebTitleRepository;
import com.lanretix.smartpass.repository.WeeklyChanceRepository;
import com.lanretix.smartpass.repository.WeeklyRepository;
import com.lanretix.smartpass.ui.enquete.DefaultEnqueteRepository;
import com.lanretix.smartpass.ui.enquete.DefaultEntertainmentUserSurveyLoader;
import com.lanretix.smartpass.ui.enquete.EnqueteRepository;
import com.lanretix.smartpass.ui.enquete.EntertainmentUserSurveyLoader;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;
import javax.inject.Named;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The app's repositories: each interface is bound to its Default implementation, which Dagger
 * builds from its @Inject constructor. Those holding a cache are kept once (@Singleton): one class
 * fills it, others read or clear it (start-up clears them all, the web view reads the web settings).
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class RepositoryModule {
  /**
   * The private constructor means Dagger only reads the abstract and static declarations and never
   * instantiates this module.
   */
  private RepositoryModule() {
  }

  /**
   * DeviceRepository and PartnerRepository come from the pass.launcher.http.smartpass package but
   * are bound here with the rest. Both are unscoped, so each injection gets its own instance
   * unless the Default class is scoped itself.
   */
  @Binds
  abstract DeviceRepository bindDeviceRepository(DefaultDeviceRepository impl);

  @Binds
  abstract PartnerRepository bindPartnerRepository(DefaultPartnerRepository impl);

  /**
   * The three A/B testing repositories are unscoped, so any state they hold is shared across
   * injections only if the implementation class carries a scope.
   */
  @Binds
  abstract ChangeHomeDailyCardInitialOrderRepository bindChangeHomeDailyCardInitialOrderRepository(DefaultChangeHomeDailyCardInitialOrderRepository impl);

  @Binds
  abstract DailySideMenuFirstViewRepository bindDailySideMenuFirstViewRepository(DefaultDailySideMenuFirstViewRepository impl);

  @Binds
  abstract MyPageWeatherNaviPanelRepository bindMyPageWeatherNaviPanelRepository(DefaultMyPageWeatherNaviPanelRepository impl);

  /**
   * ClickRepository is unscoped here. ClickManager, from the same db.click package, is bound in
   * ManagerModule and is also unscoped.
   */
  @Binds
  abstract ClickRepository bindClickRepository(DefaultClickRepository impl);

  /**
   * AbTestRepository is a separate binding from the three A/B testing repositories above, and it
   * has no scope.
   */
  @Binds
  abstract AbTestRepository bindAbTestRepository(DefaultAbTestRepository impl);

  /**
   * Scoped, so one DefaultAiChatRepository serves every injection of AiChatRepository for the life
   * of the singleton component; AiChatManager in ManagerModule has no such scope. The scope
   * belongs to this binding, so code that injects DefaultAiChatRepository by its class goes
   * through that class's own constructor binding and does not share this instance.
   */
  @Binds
  @Singleton
  abstract AiChatRepository bindAiChatRepository(DefaultAiChatRepository impl);

  @Binds
  abstract AnshinStorageRepository bindAnshinStorageRepository(DefaultAnshinStorageRepository impl);

  /**
   * BannerRepository and CampaignBannerRepository are two unscoped bindings. Neither shares an
   * instance with the other, or across injections, through this module.
   */
  @Binds
  abstract BannerRepository bindBannerRepository(DefaultBannerRepository impl);

  /**
   * Scoped, so whatever one class stores through BarcodeErrorRepository is visible to every other
   * class that injects it, until the process ends.
   */
  @Binds
  @Singleton
  abstract BarcodeErrorRepository bindBarcodeErrorRepository(DefaultBarcodeErrorRepository impl);

  @Binds
  abstract BrandRepository bindBrandRepository(DefaultBrandRepository impl);

  @Binds
  abstract CampaignBannerRepository bindCampaignBannerRepository(DefaultCampaignBannerRepository impl);

  /**
   * Follows the same singleton pattern as the barcode error binding, giving one
   * CouponCheckErrorRepository instance per app process.
   */
  @Binds
  @Singleton
  abstract CouponCheckErrorRepository bindCouponCheckErrorRepository(DefaultCouponCheckErrorRepository impl);

  /**
   * CouponRepository and PickableCouponRepository are both scoped, each to its own single
   * instance, so they never share one object.
   */
  @Binds
  @Singleton
  abstract CouponRepository bindCouponRepository(DefaultCouponRepository impl);

  /**
   * Unscoped, so whether daily contents are kept across screens depends on
   * DefaultDailyContentsRepository itself, not on this binding.
   */
  @Binds
  abstract DailyContentsRepository bindDailyContentsRepository(DefaultDailyContentsRepository impl);

  /**
   * Scoped, so every class that injects EntertainmentRepository sees the same instance, while
   * EntertainmentUserSurveyLoader at the bottom is unscoped.
   */
  @Binds
  @Singleton
  abstract EntertainmentRepository bindEntertainmentRepository(DefaultEntertainmentRepository impl);

  /**
   * FavoriteRepository is unscoped, so favorites shared between screens cannot rely on a single
   * in-memory instance from this binding.
   */
  @Binds
  abstract FavoriteRepository bindFavoriteRepository(DefaultFavoriteRepository impl);

  /**
   * FlamingoRepository and GlobalNavigationRepository are both singletons, so what is stored
   * through one injection is seen by every other injection of the same interface.
   */
  @Binds
  @Singleton
  abstract FlamingoRepository bindFlamingoRepository(DefaultFlamingoRepository impl);

  /**
   * Unscoped, and GamplaCampaignManager in HomeModule is unscoped too, so neither keeps one shared
   * instance through these modules.
   */
  @Binds
  abstract GamplaCampaignRepository bindGamplaCampaignRepository(DefaultGamplaCampaignRepository impl);

  @Binds
  @Singleton
  abstract GlobalNavigationRepository bindGlobalNavigationRepository(DefaultGlobalNavigationRepository impl);

  /**
   * The Heatstroke and Help repositories are unscoped, so each injecting class gets its own
   * instance unless the Default class is scoped.
   */
  @Binds
  abstract HeatstrokeRepository bindHeatstrokeRepository(DefaultHeatstrokeRepository impl);

  @Binds
  abstract HelpRepository bindHelpRepository(DefaultHelpRepository impl);

  /**
   * HomeAnshinRepository and AnshinStorageRepository are separate unscoped bindings, and
   * HomeAnshinManager in HomeModule is bound the same way.
   */
  @Binds
  abstract HomeAnshinRepository bindHomeAnshinRepository(DefaultHomeAnshinRepository impl);

  /**
   * The home information, promotion and title repositories are all scoped, so the home screen and
   * any other caller get the same three instances for as long as the process lives.
   */
  @Binds
  @Singleton
  abstract HomeInformationRepository bindHomeInformationRepository(DefaultHomeInformationRepository impl);

  @Binds
  @Singleton
  abstract HomePromotionRepository bindHomePromotionRepository(DefaultHomePromotionRepository impl);

  @Binds
  @Singleton
  abstract HomeTitleRepository bindHomeTitleRepository(DefaultHomeTitleRepository impl);

  @Binds
  @Singleton
  abstract JackRepository bindJackRepository(DefaultJackRepository impl);

  @Binds
  @Singleton
  abstract LawsonPromotionRepository bindLawsonPromotionRepository(DefaultLawsonPromotionRepository impl);

  @Binds
  abstract LemonadeRepository bindLemonadeRepository(DefaultLemonadeRepository impl);

  /**
   * Scoped, so every class that injects LoginSettingsRepository shares one object.
   */
  @Binds
  @Singleton
  abstract LoginSettingsRepository bindLoginSettingsRepository(DefaultLoginSettingsRepository impl);

  /**
   * Unscoped, so each injection builds a new DefaultMaintenanceRepository unless that class is
   * scoped itself.
   */
  @Binds
  abstract MaintenanceRepository bindMaintenanceRepository(DefaultMaintenanceRepository impl);

  /**
   * MenuRepository and MyPageRepository are singletons. NaviTime, Network, NextRyuuzin, Notice,
   * Opo and Package, the bindings between here and PickableCouponRepository, are not.
   */
  @Binds
  @Singleton
  abstract MenuRepository bindMenuRepository(DefaultMenuRepository impl);

  @Binds
  @Singleton
  abstract MyPageRepository bindMyPageRepository(DefaultMyPageRepository impl);

  @Binds
  abstract NaviTimeRepository bindNaviTimeRepository(DefaultNaviTimeRepository impl);

  @Binds
  abstract NetworkRepository bindNetworkRepository(DefaultNetworkRepository impl);

  /**
   * NextRyuuzinRepository is unscoped here, while NextRyuuzinPullApi is bound to
   * DefaultNextRyuuzinPullApi in ApiModule.
   */
  @Binds
  abstract NextRyuuzinRepository bindNextRyuuzinRepository(DefaultNextRyuuzinRepository impl);

  @Binds
  abstract NoticeRepository bindNoticeRepository(DefaultNoticeRepository impl);

  @Binds
  abstract OpoRepository bindOpoRepository(DefaultOpoRepository impl);

  @Binds
  abstract PackageRepository bindPackageRepository(DefaultPackageRepository impl);

  @Binds
  @Singleton
  abstract PickableCouponRepository bindPickableCouponRepository(DefaultPickableCouponRepository impl);

  /**
   * PointRepository, PontaPassBoostRepository and PontaPassPremiumDealRepository are singletons,
   * so all screens share one instance of each.
   */
  @Binds
  @Singleton
  abstract PointRepository bindPointRepository(DefaultPointRepository impl);

  @Binds
  @Singleton
  abstract PontaPassBoostRepository bindPontaPassBoostRepository(DefaultPontaPassBoostRepository impl);

  @Binds
  @Singleton
  abstract PontaPassPremiumDealRepository bindPontaPassPremiumDealRepository(DefaultPontaPassPremiumDealRepository impl);

  /**
   * The eight bindings from PricePlanRepository through RedirectRepository carry no scope, so each
   * injection builds a new object unless the Default class is scoped.
   */
  @Binds
  abstract PricePlanRepository bindPricePlanRepository(DefaultPricePlanRepository impl);

  @Binds
  abstract PrincipalRepository bindPrincipalRepository(DefaultPrincipalRepository impl);

  @Binds
  abstract PrivacyPolicyRepository bindPrivacyPolicyRepository(DefaultPrivacyPolicyRepository impl);

  @Binds
  abstract PushPreDialogRepository bindPushPreDialogRepository(DefaultPushPreDialogRepository impl);

  @Binds
  abstract QueryControlRepository bindQueryControlRepository(DefaultQueryControlRepository impl);

  @Binds
  abstract RainCloudRadarRepository bindRainCloudRadarRepository(DefaultRainCloudRadarRepository impl);

  @Binds
  abstract RecommendationsRepository bindRecommendationsRepository(DefaultRecommendationsRepository impl);

  @Binds
  abstract RedirectRepository bindRedirectRepository(DefaultRedirectRepository impl);

  /**
   * RepairRepository and RhombusRepository are singletons; RobinRepository below is not.
   */
  @Binds
  @Singleton
  abstract RepairRepository bindRepairRepository(DefaultRepairRepository impl);

  /**
   * ReproRemoteConfigRepository is distinct from the ReproRepository bound in ApplicationModule,
   * and both are unscoped bindings.
   */
  @Binds
  abstract ReproRemoteConfigRepository bindReproRemoteConfigRepository(DefaultReproRemoteConfigRepository impl);

  @Binds
  @Singleton
  abstract RhombusRepository bindRhombusRepository(DefaultRhombusRepository impl);

  /**
   * RobinRepository, RotationBannerPositionRepository and RyuuzinRepository are unscoped, so a
   * rotation position held only in one repository instance would not reach another injection.
   */
  @Binds
  abstract RobinRepository bindRobinRepository(DefaultRobinRepository impl);

  @Binds
  abstract RotationBannerPositionRepository bindRotationBannerPositionRepository(DefaultRotationBannerPositionRepository impl);

  @Binds
  abstract RyuuzinRepository bindRyuuzinRepository(DefaultRyuuzinRepository impl);

  /**
   * SearchRepository and ServiceListRepository are scoped, so the state they hold lives as long as
   * the app process.
   */
  @Binds
  @Singleton
  abstract SearchRepository bindSearchRepository(DefaultSearchRepository impl);

  @Binds
  @Singleton
  abstract ServiceListRepository bindServiceListRepository(DefaultServiceListRepository impl);

  @Binds
  abstract TagRepository bindTagRepository(DefaultTagRepository impl);

  /**
   * TanukiRepository is unscoped, unlike the TanukiApi that ApiModule provides as a singleton.
   */
  @Binds
  abstract TanukiRepository bindTanukiRepository(DefaultTanukiRepository impl);

  @Binds
  abstract TelasaUpsellRepository bindTelasaUpsellRepository(DefaultTelasaUpsellRepository impl);

  /**
   * Scoped, so every class that asks for TimeRepository gets the same instance.
   */
  @Binds
  @Singleton
  abstract TimeRepository bindTimeRepository(DefaultTimeRepository impl);

  /**
   * The UserArea, Uv, Version, Walkthrough, WeatherForecast and Weather repositories are all
   * unscoped, so two screens that inject WeatherRepository may get different instances.
   */
  @Binds
  abstract UserAreaRepository bindUserAreaRepository(DefaultUserAreaRepository impl);

  @Binds
  abstract UvRepository bindUvRepository(DefaultUvRepository impl);

  @Binds
  abstract VersionRepository bindVersionRepository(DefaultVersionRepository impl);

  @Binds
  abstract WalkthroughRepository bindWalkthroughRepository(DefaultWalkthroughRepository impl);

  @Binds
  abstract WeatherForecastRepository bindWeatherForecastRepository(DefaultWeatherForecastRepository impl);

  @Binds
  abstract WeatherRepository bindWeatherRepository(DefaultWeatherRepository impl);

  /**
   * WebSettingsRepository and WebTitleRepository are singletons, so a value stored through one
   * injection point is the one another injection point reads.
   */
  @Binds
  @Singleton
  abstract WebSettingsRepository bindWebSettingsRepository(DefaultWebSettingsRepository impl);

  @Binds
  @Singleton
  abstract WebTitleRepository bindWebTitleRepository(DefaultWebTitleRepository impl);

  /**
   * WeeklyChanceRepository is unscoped while WeeklyRepository below is a singleton, and both
   * weekly managers are bound unscoped in HomeModule.
   */
  @Binds
  abstract WeeklyChanceRepository bindWeeklyChanceRepository(DefaultWeeklyChanceRepository impl);

  @Binds
  @Singleton
  abstract WeeklyRepository bindWeeklyRepository(DefaultWeeklyRepository impl);

  /**
   * Both ui.enquete bindings are unscoped, so each injection builds its own instance unless the
   * Default class is scoped.
   */
  @Binds
  abstract EnqueteRepository bindEnqueteRepository(DefaultEnqueteRepository impl);

  @Binds
  abstract EntertainmentUserSurveyLoader bindEntertainmentUserSurveyLoader(DefaultEntertainmentUserSurveyLoader impl);

  /**
   * Jack images are read on the app dispatcher and written on the one-worker write dispatcher,
   * so writes never overlap.
   */
  @Provides
  @Singleton
  static JackImageRepository provideJackImageRepository(
      @ApplicationContext Context context,
      @Named(AppModule.DISPATCHER_DEFAULT_NAME) CoroutineDispatcher dispatcher,
      @Named(AppModule.DISPATCHER_JACK_IMAGE_WRITE_NAME) CoroutineDispatcher writeDispatcher) {
    // The arguments go in constructor order: context, then the default dispatcher, then the write
    // dispatcher. Both dispatchers are CoroutineDispatcher, so a swap would still compile and
    // would quietly change which dispatcher does the writes. The application Context is passed
    // because this singleton lasts as long as the app.
    return new DefaultJackImageRepository(context, dispatcher, writeDispatcher);
  }
}
