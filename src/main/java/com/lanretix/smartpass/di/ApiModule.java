/*
 * Builds the app's HTTP layer for Dagger, once per app process. provideSmartpassApi creates a
 * Retrofit service for each back end, wraps each in its Default API class, and passes them, with
 * the injected Lemonade API, into one DefaultSmartpassApi. All services decode through the shared
 * JSON instance via converterFactory. The KDDI notice service is built by hand on the named
 * OkHttpClient, and every other service here is built by client, which goes through
 * SmartpassApiFactory. TanukiApi is provided on its own, and three interfaces are bound straight
 * to their Default classes.
 */
package com.lanretix.smartpass.di;

import com.lanretix.smartpass.api.BuildConfig;
import com.lanretix.smartpass.api.DefaultSmartpassApi;
import com.lanretix.smartpass.api.SmartpassApi;
import com.lanretix.smartpass.api.SmartpassApiExceptionCallAdapter;
import com.lanretix.smartpass.api.SmartpassApiFactory;
import com.lanretix.smartpass.api.SmartpassApiFactoryKt;
import com.lanretix.smartpass.api.ai.DefaultPontaChatApi;
import com.lanretix.smartpass.api.ai.PontaChatApiClient;
import com.lanretix.smartpass.api.cdn.AuCLCdnApiClient;
import com.lanretix.smartpass.api.cdn.DefaultAuCLCdnApi;
import com.lanretix.smartpass.api.cdn.DefaultPontaPassCdnApi;
import com.lanretix.smartpass.api.cdn.PontaPassCdnApiClient;
import com.lanretix.smartpass.api.cloud.AuCloudApiClient;
import com.lanretix.smartpass.api.cloud.DefaultAuCloudApi;
import com.lanretix.smartpass.api.flamingo.DefaultFlamingoApi;
import com.lanretix.smartpass.api.flamingo.FlamingoApiClient;
import com.lanretix.smartpass.api.lemonade.DefaultLemonadeApi;
import com.lanretix.smartpass.api.menu.DefaultMenuApi;
import com.lanretix.smartpass.api.menu.MenuApiClient;
import com.lanretix.smartpass.api.navitime.DefaultNaviTimeApi;
import com.lanretix.smartpass.api.navitime.NaviTimeApiClient;
import com.lanretix.smartpass.api.nazs.DefaultNazsApi;
import com.lanretix.smartpass.api.nazs.NazsApi;
import com.lanretix.smartpass.api.nextryuuzin.DefaultNextRyuuzinPullApi;
import com.lanretix.smartpass.api.nextryuuzin.NextRyuuzinPullApi;
import com.lanretix.smartpass.api.notice.DefaultKddiNoticeApi;
import com.lanretix.smartpass.api.notice.KddiNoticeApiClient;
import com.lanretix.smartpass.api.opo.DefaultOpoApi;
import com.lanretix.smartpass.api.opo.OpoApiClient;
import com.lanretix.smartpass.api.osusume.BravoVelOsusumeResourceApiClient;
import com.lanretix.smartpass.api.osusume.DefaultBravoVelOsusumeResourceApi;
import com.lanretix.smartpass.api.pazs.DefaultPazsApi;
import com.lanretix.smartpass.api.pazs.PazsApi;
import com.lanretix.smartpass.api.repair.DefaultRepairSupportApi;
import com.lanretix.smartpass.api.repair.RepairSupportApiClient;
import com.lanretix.smartpass.api.rhombus.DefaultRhombusApi;
import com.lanretix.smartpass.api.rhombus.RhombusApiClient;
import com.lanretix.smartpass.api.robin.DefaultRobinApi;
import com.lanretix.smartpass.api.robin.RobinApiClient;
import com.lanretix.smartpass.api.ryuuzin.DefaultRyuuzinPullApi;
import com.lanretix.smartpass.api.ryuuzin.RyuuzinPullApiClient;
import com.lanretix.smartpass.api.search.DefaultHelmesSearchApi;
import com.lanretix.smartpass.api.search.HelmesSearchApiClient;
import com.lanretix.smartpass.api.subaru.DefaultSubaruApi;
import com.lanretix.smartpass.api.subaru.SubaruApiClient;
import com.lanretix.smartpass.api.tanuki.DefaultTanukiApi;
import com.lanretix.smartpass.api.tanuki.TanukiApi;
import com.lanretix.smartpass.api.tanuki.TanukiApiClient;
import com.lanretix.smartpass.api.weather.DefaultWeatherApi;
import com.lanretix.smartpass.api.weather.WeatherApiClient;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import javax.inject.Named;
import javax.inject.Singleton;
import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The HTTP APIs: SmartpassApi routes each call to one back end's client, each client a Retrofit
 * service on its base URL from {@link BuildConfig} (all of them on one local server when the
 * {@code smartpass.api.base_url} property is set). The Lemonade, Nazs, Pazs and next-Ryuuzin
 * clients and the KDDI notice OkHttp client come from {@link AppModule}.
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class ApiModule {
  /**
   * Response fields the client models lack are skipped instead of failing decoding.
   */
  private static final Json JSON = JsonKt.Json(Json.Default, builder -> {
    builder.setIgnoreUnknownKeys(true);
    // The builder block is a Kotlin function that returns Unit, so the Java lambda must return
    // Unit.INSTANCE.
    return Unit.INSTANCE;
  });

  /**
   * The constructor is private, so the abstract module is never instantiated; Dagger only reads
   * its static and abstract declarations.
   */
  private ApiModule() {
  }

  /**
   * This binding has no scope, so each injection of NazsApi gets a new DefaultNazsApi, unless that
   * class is scoped itself.
   */
  @Binds
  abstract NazsApi bindNazsApi(DefaultNazsApi impl);

  @Binds
  abstract PazsApi bindPazsApi(DefaultPazsApi impl);

  @Binds
  abstract NextRyuuzinPullApi bindNextRyuuzinPullApi(DefaultNextRyuuzinPullApi impl);

  /**
   * Singleton, so every Retrofit service below is built once and shared by everything that injects
   * SmartpassApi. The Lemonade API arrives already built, and the KDDI OkHttpClient is picked by
   * its AppModule name.
   */
  @Provides
  @Singleton
  static SmartpassApi provideSmartpassApi(
      DefaultLemonadeApi lemonadeApi,
      @Named(AppModule.OK_HTTP_CLIENT_KDDI_NOTICE_NAME) OkHttpClient kddiNoticeClient) {
    // Built here rather than by client so that it runs on the injected named OkHttpClient. It
    // still shares the JSON converter and adds the SmartpassApiExceptionCallAdapter factory as its
    // call adapter.
    KddiNoticeApiClient kddiNoticeApiClient = new Retrofit.Builder()
        .baseUrl(BuildConfig.KDDI_NOTICE_BASE_URL)
        .client(kddiNoticeClient)
        .addConverterFactory(converterFactory())
        .addCallAdapterFactory(new SmartpassApiExceptionCallAdapter.Factory())
        .build()
        .create(KddiNoticeApiClient.class);
    // The arguments are positional, so their order must follow DefaultSmartpassApi's constructor.
    // KDDI notice, Opo and Ponta chat also receive JSON directly, and DefaultPontaChatApi takes
    // JSON before its service.
    return new DefaultSmartpassApi(
        new DefaultAuCLCdnApi(client(BuildConfig.AUCL_CDN_BASE_URL, AuCLCdnApiClient.class)),
        new DefaultAuCloudApi(client(BuildConfig.AU_CLOUD_BASE_URL, AuCloudApiClient.class)),
        new DefaultBravoVelOsusumeResourceApi(
            client(BuildConfig.OSUSUME_BASE_URL, BravoVelOsusumeResourceApiClient.class)),
        new DefaultFlamingoApi(client(BuildConfig.FLAMINGO_BASE_URL, FlamingoApiClient.class)),
        new DefaultHelmesSearchApi(
            client(BuildConfig.HELMES_SEARCH_BASE_URL, HelmesSearchApiClient.class)),
        new DefaultKddiNoticeApi(kddiNoticeApiClient, JSON),
        lemonadeApi,
        new DefaultMenuApi(client(BuildConfig.MENU_BASE_URL, MenuApiClient.class)),
        new DefaultNaviTimeApi(client(BuildConfig.NAVITIME_BASE_URL, NaviTimeApiClient.class)),
        new DefaultOpoApi(client(BuildConfig.OPO_BASE_URL, OpoApiClient.class), JSON),
        new DefaultPontaChatApi(JSON, client(BuildConfig.AI_CHAT_BASE_URL, PontaChatApiClient.class)),
        new DefaultPontaPassCdnApi(
            client(BuildConfig.PONTAPASS_CDN_BASE_URL, PontaPassCdnApiClient.class)),
        new DefaultRepairSupportApi(
            client(BuildConfig.REPAIR_SUPPORT_BASE_URL, RepairSupportApiClient.class)),
        new DefaultRhombusApi(client(BuildConfig.RHOMBUS_BASE_URL, RhombusApiClient.class)),
        new DefaultRobinApi(client(BuildConfig.ROBIN_BASE_URL, RobinApiClient.class)),
        new DefaultRyuuzinPullApi(client(BuildConfig.RYUUZIN_BASE_URL, RyuuzinPullApiClient.class)),
        new DefaultSubaruApi(client(BuildConfig.SUBARU_BASE_URL, SubaruApiClient.class)),
        new DefaultWeatherApi(client(BuildConfig.WEATHER_BASE_URL, WeatherApiClient.class)));
  }

  /**
   * TanukiApi has its own singleton binding, so it is injected apart from SmartpassApi, though it
   * is built through the same client helper.
   */
  @Provides
  @Singleton
  static TanukiApi provideTanukiApi() {
    return new DefaultTanukiApi(client(BuildConfig.TANUKI_BASE_URL, TanukiApiClient.class));
  }

  /**
   * Each call makes a new converter factory, and all of them use the one shared JSON
   * configuration.
   */
  private static Converter.Factory converterFactory() {
    return SmartpassApiFactoryKt.createConverterFactory(JSON);
  }

  /**
   * A Retrofit service on the given base URL, sending the User-Agent of the http.agent property
   * (read on every request; unset sends an empty one) with SmartpassApiFactory's timeouts.
   */
  private static <T> T client(String baseUrl, Class<T> service) {
    // Passes an empty list and 15000 with MILLISECONDS (15 seconds) to createRetrofit, then create
    // turns the service interface into a Retrofit implementation.
    return SmartpassApiFactory.INSTANCE.createRetrofit(
            converterFactory(),
            () -> {
              String agent = System.getProperty("http.agent");
              return agent == null ? "" : agent;
            },
            baseUrl,
            Collections.emptyList(),
            15000L,
            TimeUnit.MILLISECONDS)
        .create(service);
  }
}
