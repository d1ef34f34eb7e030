/*
 * Builds CheckVersionViewModel instances for Dagger's assisted injection. The graph calls create
 * once with 46 providers, one for each constructor dependency of the view model, and the factory
 * keeps them in final fields in the same order. CheckVersionViewModel_Factory_Impl is the object
 * callers receive as CheckVersionViewModel.Factory, and it forwards each create(savedStateHandle,
 * data) to get(data, savedStateHandle). get asks every provider for a value and passes those 46
 * values, plus the two caller values, to newInstance, which calls the view model constructor. The
 * factory holds no mutable state, so one instance can build any number of view models.
 */
package com.lanretix.smartpass.ui.setup;

import android.app.Application;
import androidx.lifecycle.SavedStateHandle;
import com.lanretix.pass.launcher.application.InitializeXml;
import com.lanretix.pass.launcher.common.AppCookieManager;
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig;
import com.lanretix.pass.launcher.common.LoginManager;
import com.lanretix.pass.launcher.common.MusicManager;
import com.lanretix.pass.launcher.common.ReproManager;
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager;
import com.lanretix.pass.launcher.x.app.principal.PrincipalManager;
import com.lanretix.pass.launcher.x.jack.JackComponent;
import com.lanretix.smartpass.abtesting.ChangeHomeDailyCardInitialOrderAbTestManager;
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager;
import com.lanretix.smartpass.abtesting.WeeklyChanceAbTestManager;
import com.lanretix.smartpass.auth.PrivacyPolicyManager;
import com.lanretix.smartpass.location.GeocodingService;
import com.lanretix.smartpass.navi.NaviTimeManager;
import com.lanretix.smartpass.preferences.AppPreferences;
import com.lanretix.smartpass.push.MarketingCloudComponent;
import com.lanretix.smartpass.repairsupport.RepairSupportManager;
import com.lanretix.smartpass.repository.BarcodeErrorRepository;
import com.lanretix.smartpass.repository.CouponCheckErrorRepository;
import com.lanretix.smartpass.repository.CouponRepository;
import com.lanretix.smartpass.repository.DailyContentsRepository;
import com.lanretix.smartpass.repository.HomePromotionRepository;
import com.lanretix.smartpass.repository.HomeTitleRepository;
import com.lanretix.smartpass.repository.JackImageRepository;
import com.lanretix.smartpass.repository.LemonadeRepository;
import com.lanretix.smartpass.repository.MaintenanceRepository;
import com.lanretix.smartpass.repository.MenuRepository;
import com.lanretix.smartpass.repository.MyPageRepository;
import com.lanretix.smartpass.repository.NetworkRepository;
import com.lanretix.smartpass.repository.PackageRepository;
import com.lanretix.smartpass.repository.PickableCouponRepository;
import com.lanretix.smartpass.repository.PointRepository;
import com.lanretix.smartpass.repository.PontaPassBoostRepository;
import com.lanretix.smartpass.repository.PontaPassPremiumDealRepository;
import com.lanretix.smartpass.repository.PushPreDialogRepository;
import com.lanretix.smartpass.repository.RhombusRepository;
import com.lanretix.smartpass.repository.SearchRepository;
import com.lanretix.smartpass.repository.TelasaUpsellRepository;
import com.lanretix.smartpass.repository.TimeRepository;
import com.lanretix.smartpass.repository.UserAreaRepository;
import com.lanretix.smartpass.ui.ai.AiChatManager;
import com.lanretix.smartpass.ui.walkthrough.WalkthroughAnalytics;
import com.lanretix.smartpass.wallet.WalletManager;
import com.lanretix.smartpass.weather.WeatherManager;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Dagger's assisted factory behind {@link CheckVersionViewModel.Factory}: data, savedStateHandle
 * come from the caller, everything else from the graph.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CheckVersionViewModel_Factory {
  /**
   * Each provider field is written once in the constructor and read only in get, which makes one
   * get call per field for each view model built. The field order is also the argument order of
   * the CheckVersionViewModel constructor, and this field comes first.
   */
  private final Provider<Application> applicationProvider;

  /**
   * Named appPrefs rather than after its type AppPreferences, to match the appPrefs parameter of
   * newInstance and of the view model constructor.
   */
  private final Provider<AppPreferences> appPrefsProvider;

  private final Provider<JackImageRepository> jackImageRepositoryProvider;

  /**
   * InitializeXml is imported from com.lanretix.pass.launcher.application, not from this app's
   * smartpass packages.
   */
  private final Provider<InitializeXml> initializeXmlProvider;

  private final Provider<TelasaUpsellRepository> telasaUpsellRepositoryProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<MaintenanceRepository> maintenanceRepositoryProvider;

  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<PrincipalManager> principalManagerProvider;

  private final Provider<LemonadeRepository> lemonadeRepositoryProvider;

  private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

  private final Provider<NaviTimeManager> naviTimeManagerProvider;

  private final Provider<WeatherManager> weatherManagerProvider;

  /**
   * JackComponent comes from the launcher.x.jack package, while JackImageRepository comes from
   * this app's repository package; the two are separate dependencies.
   */
  private final Provider<JackComponent> jackComponentProvider;

  private final Provider<TimeRepository> timeRepositoryProvider;

  private final Provider<PontaPassBoostRepository> pontaPassBoostRepositoryProvider;

  private final Provider<PointRepository> pointRepositoryProvider;

  private final Provider<HomePromotionRepository> homePromotionRepositoryProvider;

  private final Provider<MenuRepository> menuRepositoryProvider;

  /**
   * Typed AppCookieManager but named cookieManager everywhere in this file, so searching for the
   * type name will not find the parameter.
   */
  private final Provider<AppCookieManager> cookieManagerProvider;

  private final Provider<PackageRepository> packageRepositoryProvider;

  private final Provider<RepairSupportManager> repairSupportManagerProvider;

  private final Provider<MarketingCloudComponent> marketingCloudComponentProvider;

  private final Provider<MusicManager> musicManagerProvider;

  private final Provider<PushPreDialogRepository> pushPreDialogRepositoryProvider;

  private final Provider<MyPageRepository> myPageRepositoryProvider;

  private final Provider<UserAreaRepository> userAreaRepositoryProvider;

  private final Provider<GeocodingService> geocodingServiceProvider;

  private final Provider<WalkthroughAnalytics> walkthroughAnalyticsProvider;

  private final Provider<DailyContentsRepository> dailyContentsRepositoryProvider;

  private final Provider<BarcodeErrorRepository> barcodeErrorRepositoryProvider;

  private final Provider<CouponCheckErrorRepository> couponCheckErrorRepositoryProvider;

  private final Provider<HomeTitleRepository> homeTitleRepositoryProvider;

  private final Provider<PontaPassPremiumDealRepository> pontaPassPremiumDealRepositoryProvider;

  private final Provider<PickableCouponRepository> pickableCouponRepositoryProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<CouponRepository> couponRepositoryProvider;

  private final Provider<RhombusRepository> rhombusRepositoryProvider;

  /**
   * One of three A/B test manager providers, with the weekly-chance one just below and the
   * home-daily-card one last; like every other provider it is called on each get.
   */
  private final Provider<PontaPassBoostAbTestManager> pontaPassBoostAbTestManagerProvider;

  private final Provider<WeeklyChanceAbTestManager> weeklyChanceAbTestManagerProvider;

  /**
   * This FirebaseRemoteConfig is the class imported from com.lanretix.pass.launcher.common, not a
   * class of the Firebase SDK.
   */
  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  private final Provider<ReproManager> reproManagerProvider;

  private final Provider<WalletManager> walletManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AiChatManager> aiChatManagerProvider;

  /**
   * Last graph dependency. In get, in newInstance and in the view model constructor it comes right
   * before data and savedStateHandle, which never come from a provider.
   */
  private final Provider<ChangeHomeDailyCardInitialOrderAbTestManager> changeHomeDailyCardInitialOrderAbTestManagerProvider;

  /**
   * Public, so generated graph code can call it directly as well as through create. It takes the
   * providers in field order.
   */
  public CheckVersionViewModel_Factory(Provider<Application> applicationProvider,
      Provider<AppPreferences> appPrefsProvider,
      Provider<JackImageRepository> jackImageRepositoryProvider,
      Provider<InitializeXml> initializeXmlProvider,
      Provider<TelasaUpsellRepository> telasaUpsellRepositoryProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<PrincipalManager> principalManagerProvider,
      Provider<LemonadeRepository> lemonadeRepositoryProvider,
      Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      Provider<NaviTimeManager> naviTimeManagerProvider,
      Provider<WeatherManager> weatherManagerProvider,
      Provider<JackComponent> jackComponentProvider,
      Provider<TimeRepository> timeRepositoryProvider,
      Provider<PontaPassBoostRepository> pontaPassBoostRepositoryProvider,
      Provider<PointRepository> pointRepositoryProvider,
      Provider<HomePromotionRepository> homePromotionRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<AppCookieManager> cookieManagerProvider,
      Provider<PackageRepository> packageRepositoryProvider,
      Provider<RepairSupportManager> repairSupportManagerProvider,
      Provider<MarketingCloudComponent> marketingCloudComponentProvider,
      Provider<MusicManager> musicManagerProvider,
      Provider<PushPreDialogRepository> pushPreDialogRepositoryProvider,
      Provider<MyPageRepository> myPageRepositoryProvider,
      Provider<UserAreaRepository> userAreaRepositoryProvider,
      Provider<GeocodingService> geocodingServiceProvider,
      Provider<WalkthroughAnalytics> walkthroughAnalyticsProvider,
      Provider<DailyContentsRepository> dailyContentsRepositoryProvider,
      Provider<BarcodeErrorRepository> barcodeErrorRepositoryProvider,
      Provider<CouponCheckErrorRepository> couponCheckErrorRepositoryProvider,
      Provider<HomeTitleRepository> homeTitleRepositoryProvider,
      Provider<PontaPassPremiumDealRepository> pontaPassPremiumDealRepositoryProvider,
      Provider<PickableCouponRepository> pickableCouponRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<RhombusRepository> rhombusRepositoryProvider,
      Provider<PontaPassBoostAbTestManager> pontaPassBoostAbTestManagerProvider,
      Provider<WeeklyChanceAbTestManager> weeklyChanceAbTestManagerProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<ReproManager> reproManagerProvider,
      Provider<WalletManager> walletManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AiChatManager> aiChatManagerProvider,
      Provider<ChangeHomeDailyCardInitialOrderAbTestManager> changeHomeDailyCardInitialOrderAbTestManagerProvider) {
    // Stores each provider without calling it or checking it for null. A null provider is accepted
    // here and fails only with a NullPointerException at its get call, so a wiring mistake shows
    // up when the first view model is built, not when the factory is built.
    this.applicationProvider = applicationProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.jackImageRepositoryProvider = jackImageRepositoryProvider;
    this.initializeXmlProvider = initializeXmlProvider;
    this.telasaUpsellRepositoryProvider = telasaUpsellRepositoryProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.maintenanceRepositoryProvider = maintenanceRepositoryProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.principalManagerProvider = principalManagerProvider;
    this.lemonadeRepositoryProvider = lemonadeRepositoryProvider;
    this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
    this.naviTimeManagerProvider = naviTimeManagerProvider;
    this.weatherManagerProvider = weatherManagerProvider;
    this.jackComponentProvider = jackComponentProvider;
    this.timeRepositoryProvider = timeRepositoryProvider;
    this.pontaPassBoostRepositoryProvider = pontaPassBoostRepositoryProvider;
    this.pointRepositoryProvider = pointRepositoryProvider;
    this.homePromotionRepositoryProvider = homePromotionRepositoryProvider;
    this.menuRepositoryProvider = menuRepositoryProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.packageRepositoryProvider = packageRepositoryProvider;
    this.repairSupportManagerProvider = repairSupportManagerProvider;
    this.marketingCloudComponentProvider = marketingCloudComponentProvider;
    this.musicManagerProvider = musicManagerProvider;
    this.pushPreDialogRepositoryProvider = pushPreDialogRepositoryProvider;
    this.myPageRepositoryProvider = myPageRepositoryProvider;
    this.userAreaRepositoryProvider = userAreaRepositoryProvider;
    this.geocodingServiceProvider = geocodingServiceProvider;
    this.walkthroughAnalyticsProvider = walkthroughAnalyticsProvider;
    this.dailyContentsRepositoryProvider = dailyContentsRepositoryProvider;
    this.barcodeErrorRepositoryProvider = barcodeErrorRepositoryProvider;
    this.couponCheckErrorRepositoryProvider = couponCheckErrorRepositoryProvider;
    this.homeTitleRepositoryProvider = homeTitleRepositoryProvider;
    this.pontaPassPremiumDealRepositoryProvider = pontaPassPremiumDealRepositoryProvider;
    this.pickableCouponRepositoryProvider = pickableCouponRepositoryProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.couponRepositoryProvider = couponRepositoryProvider;
    this.rhombusRepositoryProvider = rhombusRepositoryProvider;
    this.pontaPassBoostAbTestManagerProvider = pontaPassBoostAbTestManagerProvider;
    this.weeklyChanceAbTestManagerProvider = weeklyChanceAbTestManagerProvider;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
    this.reproManagerProvider = reproManagerProvider;
    this.walletManagerProvider = walletManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.aiChatManagerProvider = aiChatManagerProvider;
    // Every field is final and set by the time the constructor returns. Under Java's final-field
    // rules, a thread that later receives the factory sees all 46 providers, and get reads nothing
    // else, so this class adds no locking.
    this.changeHomeDailyCardInitialOrderAbTestManagerProvider = changeHomeDailyCardInitialOrderAbTestManagerProvider;
  }

  /**
   * Takes data before savedStateHandle, the reverse of CheckVersionViewModel.Factory.create;
   * CheckVersionViewModel_Factory_Impl swaps them back. The class does not implement a no-argument
   * Provider because it needs these two caller values, so the graph can reach it only through that
   * adapter.
   */
  public CheckVersionViewModel get(CheckVersionViewModel.Data data, SavedStateHandle savedStateHandle) {
    // Java evaluates these arguments left to right, so the providers are called in field order,
    // application first and changeHomeDailyCardInitialOrderAbTestManager last. If any provider
    // throws, the later ones are never called and no view model is built. Each get call repeats
    // all 46 provider calls, and each provider decides whether its call returns a new object or a
    // shared one. For example, get(d1, h1) followed by get(d2, h2) gives two view models that may
    // share graph objects, but each holds its own data and handle.
    return newInstance(applicationProvider.get(),
        appPrefsProvider.get(),
        jackImageRepositoryProvider.get(),
        initializeXmlProvider.get(),
        telasaUpsellRepositoryProvider.get(),
        loginManagerProvider.get(),
        maintenanceRepositoryProvider.get(),
        networkRepositoryProvider.get(),
        principalManagerProvider.get(),
        lemonadeRepositoryProvider.get(),
        privacyPolicyManagerProvider.get(),
        naviTimeManagerProvider.get(),
        weatherManagerProvider.get(),
        jackComponentProvider.get(),
        timeRepositoryProvider.get(),
        pontaPassBoostRepositoryProvider.get(),
        pointRepositoryProvider.get(),
        homePromotionRepositoryProvider.get(),
        menuRepositoryProvider.get(),
        cookieManagerProvider.get(),
        packageRepositoryProvider.get(),
        repairSupportManagerProvider.get(),
        marketingCloudComponentProvider.get(),
        musicManagerProvider.get(),
        pushPreDialogRepositoryProvider.get(),
        myPageRepositoryProvider.get(),
        userAreaRepositoryProvider.get(),
        geocodingServiceProvider.get(),
        walkthroughAnalyticsProvider.get(),
        dailyContentsRepositoryProvider.get(),
        barcodeErrorRepositoryProvider.get(),
        couponCheckErrorRepositoryProvider.get(),
        homeTitleRepositoryProvider.get(),
        pontaPassPremiumDealRepositoryProvider.get(),
        pickableCouponRepositoryProvider.get(),
        searchRepositoryProvider.get(),
        couponRepositoryProvider.get(),
        rhombusRepositoryProvider.get(),
        pontaPassBoostAbTestManagerProvider.get(),
        weeklyChanceAbTestManagerProvider.get(),
        firebaseRemoteConfigProvider.get(),
        reproManagerProvider.get(),
        walletManagerProvider.get(),
        analyticsManagerProvider.get(),
        aiChatManagerProvider.get(),
        changeHomeDailyCardInitialOrderAbTestManagerProvider.get(),
        data,
        savedStateHandle);
  }

  /**
   * Static entry point that the graph uses instead of the constructor. It only forwards the 46
   * providers. All 46 provider types differ, so putting two arguments in the wrong order in this
   * call, in the constructor call or in newInstance fails to compile instead of wiring the wrong
   * object. A new dependency must be added at the same position in every list in this file and in
   * the view model constructor.
   */
  public static CheckVersionViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<AppPreferences> appPrefsProvider,
      Provider<JackImageRepository> jackImageRepositoryProvider,
      Provider<InitializeXml> initializeXmlProvider,
      Provider<TelasaUpsellRepository> telasaUpsellRepositoryProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<MaintenanceRepository> maintenanceRepositoryProvider,
      Provider<NetworkRepository> networkRepositoryProvider,
      Provider<PrincipalManager> principalManagerProvider,
      Provider<LemonadeRepository> lemonadeRepositoryProvider,
      Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      Provider<NaviTimeManager> naviTimeManagerProvider,
      Provider<WeatherManager> weatherManagerProvider,
      Provider<JackComponent> jackComponentProvider,
      Provider<TimeRepository> timeRepositoryProvider,
      Provider<PontaPassBoostRepository> pontaPassBoostRepositoryProvider,
      Provider<PointRepository> pointRepositoryProvider,
      Provider<HomePromotionRepository> homePromotionRepositoryProvider,
      Provider<MenuRepository> menuRepositoryProvider,
      Provider<AppCookieManager> cookieManagerProvider,
      Provider<PackageRepository> packageRepositoryProvider,
      Provider<RepairSupportManager> repairSupportManagerProvider,
      Provider<MarketingCloudComponent> marketingCloudComponentProvider,
      Provider<MusicManager> musicManagerProvider,
      Provider<PushPreDialogRepository> pushPreDialogRepositoryProvider,
      Provider<MyPageRepository> myPageRepositoryProvider,
      Provider<UserAreaRepository> userAreaRepositoryProvider,
      Provider<GeocodingService> geocodingServiceProvider,
      Provider<WalkthroughAnalytics> walkthroughAnalyticsProvider,
      Provider<DailyContentsRepository> dailyContentsRepositoryProvider,
      Provider<BarcodeErrorRepository> barcodeErrorRepositoryProvider,
      Provider<CouponCheckErrorRepository> couponCheckErrorRepositoryProvider,
      Provider<HomeTitleRepository> homeTitleRepositoryProvider,
      Provider<PontaPassPremiumDealRepository> pontaPassPremiumDealRepositoryProvider,
      Provider<PickableCouponRepository> pickableCouponRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<CouponRepository> couponRepositoryProvider,
      Provider<RhombusRepository> rhombusRepositoryProvider,
      Provider<PontaPassBoostAbTestManager> pontaPassBoostAbTestManagerProvider,
      Provider<WeeklyChanceAbTestManager> weeklyChanceAbTestManagerProvider,
      Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider,
      Provider<ReproManager> reproManagerProvider,
      Provider<WalletManager> walletManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AiChatManager> aiChatManagerProvider,
      Provider<ChangeHomeDailyCardInitialOrderAbTestManager> changeHomeDailyCardInitialOrderAbTestManagerProvider) {
    // Each create call returns a new factory around the provider objects it was given; nothing in
    // this class caches factories.
    return new CheckVersionViewModel_Factory(
        applicationProvider,
        appPrefsProvider,
        jackImageRepositoryProvider,
        initializeXmlProvider,
        telasaUpsellRepositoryProvider,
        loginManagerProvider,
        maintenanceRepositoryProvider,
        networkRepositoryProvider,
        principalManagerProvider,
        lemonadeRepositoryProvider,
        privacyPolicyManagerProvider,
        naviTimeManagerProvider,
        weatherManagerProvider,
        jackComponentProvider,
        timeRepositoryProvider,
        pontaPassBoostRepositoryProvider,
        pointRepositoryProvider,
        homePromotionRepositoryProvider,
        menuRepositoryProvider,
        cookieManagerProvider,
        packageRepositoryProvider,
        repairSupportManagerProvider,
        marketingCloudComponentProvider,
        musicManagerProvider,
        pushPreDialogRepositoryProvider,
        myPageRepositoryProvider,
        userAreaRepositoryProvider,
        geocodingServiceProvider,
        walkthroughAnalyticsProvider,
        dailyContentsRepositoryProvider,
        barcodeErrorRepositoryProvider,
        couponCheckErrorRepositoryProvider,
        homeTitleRepositoryProvider,
        pontaPassPremiumDealRepositoryProvider,
        pickableCouponRepositoryProvider,
        searchRepositoryProvider,
        couponRepositoryProvider,
        rhombusRepositoryProvider,
        pontaPassBoostAbTestManagerProvider,
        weeklyChanceAbTestManagerProvider,
        firebaseRemoteConfigProvider,
        reproManagerProvider,
        walletManagerProvider,
        analyticsManagerProvider,
        aiChatManagerProvider,
        changeHomeDailyCardInitialOrderAbTestManagerProvider);
  }

  /**
   * Builds a view model from values that are already resolved, so it skips the providers entirely.
   * In this file only get calls it, but it can also be called directly with dependencies made by
   * hand. It passes every argument through unchanged and checks none, so a null argument reaches
   * the CheckVersionViewModel constructor as it is.
   */
  public static CheckVersionViewModel newInstance(Application application,
      AppPreferences appPrefs,
      JackImageRepository jackImageRepository,
      InitializeXml initializeXml,
      TelasaUpsellRepository telasaUpsellRepository,
      LoginManager loginManager,
      MaintenanceRepository maintenanceRepository,
      NetworkRepository networkRepository,
      PrincipalManager principalManager,
      LemonadeRepository lemonadeRepository,
      PrivacyPolicyManager privacyPolicyManager,
      NaviTimeManager naviTimeManager,
      WeatherManager weatherManager,
      JackComponent jackComponent,
      TimeRepository timeRepository,
      PontaPassBoostRepository pontaPassBoostRepository,
      PointRepository pointRepository,
      HomePromotionRepository homePromotionRepository,
      MenuRepository menuRepository,
      AppCookieManager cookieManager,
      PackageRepository packageRepository,
      RepairSupportManager repairSupportManager,
      MarketingCloudComponent marketingCloudComponent,
      MusicManager musicManager,
      PushPreDialogRepository pushPreDialogRepository,
      MyPageRepository myPageRepository,
      UserAreaRepository userAreaRepository,
      GeocodingService geocodingService,
      WalkthroughAnalytics walkthroughAnalytics,
      DailyContentsRepository dailyContentsRepository,
      BarcodeErrorRepository barcodeErrorRepository,
      CouponCheckErrorRepository couponCheckErrorRepository,
      HomeTitleRepository homeTitleRepository,
      PontaPassPremiumDealRepository pontaPassPremiumDealRepository,
      PickableCouponRepository pickableCouponRepository,
      SearchRepository searchRepository,
      CouponRepository couponRepository,
      RhombusRepository rhombusRepository,
      PontaPassBoostAbTestManager pontaPassBoostAbTestManager,
      WeeklyChanceAbTestManager weeklyChanceAbTestManager,
      FirebaseRemoteConfig firebaseRemoteConfig,
      ReproManager reproManager,
      WalletManager walletManager,
      AnalyticsManager analyticsManager,
      AiChatManager aiChatManager,
      ChangeHomeDailyCardInitialOrderAbTestManager changeHomeDailyCardInitialOrderAbTestManager,
      CheckVersionViewModel.Data data,
      SavedStateHandle savedStateHandle) {
    // Passes 48 arguments: the 46 graph dependencies in field order, then data and
    // savedStateHandle. The view model gets the same handle object that the caller passed to
    // Factory_Impl.create, and nothing here copies it.
    return new CheckVersionViewModel(
        application,
        appPrefs,
        jackImageRepository,
        initializeXml,
        telasaUpsellRepository,
        loginManager,
        maintenanceRepository,
        networkRepository,
        principalManager,
        lemonadeRepository,
        privacyPolicyManager,
        naviTimeManager,
        weatherManager,
        jackComponent,
        timeRepository,
        pontaPassBoostRepository,
        pointRepository,
        homePromotionRepository,
        menuRepository,
        cookieManager,
        packageRepository,
        repairSupportManager,
        marketingCloudComponent,
        musicManager,
        pushPreDialogRepository,
        myPageRepository,
        userAreaRepository,
        geocodingService,
        walkthroughAnalytics,
        dailyContentsRepository,
        barcodeErrorRepository,
        couponCheckErrorRepository,
        homeTitleRepository,
        pontaPassPremiumDealRepository,
        pickableCouponRepository,
        searchRepository,
        couponRepository,
        rhombusRepository,
        pontaPassBoostAbTestManager,
        weeklyChanceAbTestManager,
        firebaseRemoteConfig,
        reproManager,
        walletManager,
        analyticsManager,
        aiChatManager,
        changeHomeDailyCardInitialOrderAbTestManager,
        data,
        savedStateHandle);
  }
}
