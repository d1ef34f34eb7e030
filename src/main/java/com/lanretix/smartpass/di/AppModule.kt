package com.lanretix.smartpass.di

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import com.lanretix.pass.launcher.common.CookieManagerWrapper
import com.lanretix.pass.launcher.common.DefaultCookieManagerWrapper
import com.lanretix.smartpass.api.BuildConfig
import com.lanretix.smartpass.api.SmartpassApiExceptionCallAdapter
import com.lanretix.smartpass.api.SmartpassApiFactory
import com.lanretix.smartpass.api.lemonade.DefaultLemonadeApi
import com.lanretix.smartpass.api.lemonade.LemonadeApiClient
import com.lanretix.smartpass.api.nazs.DefaultNazsApi
import com.lanretix.smartpass.api.nazs.NazsApiClient
import com.lanretix.smartpass.api.nextryuuzin.DefaultNextRyuuzinPullApi
import com.lanretix.smartpass.api.nextryuuzin.NextRyuuzinPullApiClient
import com.lanretix.smartpass.api.pazs.DefaultPazsApi
import com.lanretix.smartpass.api.pazs.PazsApiClient
import com.lanretix.smartpass.db.PontaPassDatabase
import com.lanretix.smartpass.db.click.ClickDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Installed in SingletonComponent, so its bindings are available application-wide. Each provider
 * has its Dagger factory beside this file (AppModule_Provide*Factory), which the component calls.
 */
@Module
@InstallIn(SingletonComponent::class)
internal object AppModule {
    /**
     * Qualifier name of the app's dispatcher for I/O work (repositories, stores, workers).
     */
    const val DISPATCHER_DEFAULT_NAME = "dispatcher_default"

    /**
     * Qualifier name of the one-worker dispatcher that writes Jack images one at a time.
     */
    const val DISPATCHER_JACK_IMAGE_WRITE_NAME = "dispatcher_jack_image_write"

    /**
     * Qualifier name of the OkHttp client of the KDDI notice API.
     */
    const val OK_HTTP_CLIENT_KDDI_NOTICE_NAME = "ok_http_client_kddi_notice"

    /**
     * The app's default shared preferences, which AppPreferences reads and writes.
     */
    @Provides
    @Singleton
    @Named("app_shared_preferences")
    fun provideAppSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun providePontaPassDatabase(@ApplicationContext context: Context): PontaPassDatabase =
        Room.databaseBuilder(context, PontaPassDatabase::class.java, "pontapass.db").build()

    @Provides
    fun provideClickDao(database: PontaPassDatabase): ClickDao = database.getClickDao()

    /**
     * Builds a new wrapper on every call; nothing is cached between calls.
     */
    @Provides
    fun provideCookieManagerWrapper(): CookieManagerWrapper = DefaultCookieManagerWrapper()

    @Provides
    @Named(DISPATCHER_DEFAULT_NAME)
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * Each call builds a new one-worker view of Dispatchers.IO, so writes run strictly one at a
     * time only among callers sharing that instance.
     */
    @Provides
    @Named(DISPATCHER_JACK_IMAGE_WRITE_NAME)
    fun provideJackImageWriteDispatcher(): CoroutineDispatcher = Dispatchers.IO.limitedParallelism(1)

    // One DataStore per file: DataStore refuses a second active instance on the same file, hence
    // the singletons.
    @Provides
    @Singleton
    @Named("coupon_data_store")
    fun provideCouponCacheDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        preferencesDataStore(context, "coupon_cache")

    @Provides
    @Singleton
    @Named("coupon_detail_data_store")
    fun provideCouponDetailCacheDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        preferencesDataStore(context, "coupon_detail_cache")

    @Provides
    @Singleton
    @Named("coupon_status_data_store")
    fun provideCouponStatusCacheDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        preferencesDataStore(context, "coupon_status_cache")

    @Provides
    @Singleton
    @Named("jack_data_store")
    fun provideJackDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        preferencesDataStore(context, "jack")

    @Provides
    @Singleton
    @Named("datastore_nazs")
    fun provideNazsDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        preferencesDataStore(context, "nazs")

    @Provides
    @Singleton
    @Named("datastore_pazs")
    fun providePazsDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        preferencesDataStore(context, "pazs")

    @Provides
    @Singleton
    @Named("walkthrough_data_store")
    fun provideWalkthroughStore(@ApplicationContext context: Context): DataStore<Preferences> =
        preferencesDataStore(context, "walkthrough")

    /**
     * Each call builds a new client and Json instance; nothing here caches the result. The
     * api.lemonade copy of the Lemonade API is the one DefaultSmartpassApi takes.
     */
    @Provides
    fun provideLemonadeApi(): DefaultLemonadeApi {
        // Read on every request; an unset http.agent property sends an empty User-Agent.
        val userAgent: () -> String = { System.getProperty("http.agent").orEmpty() }
        // Response fields the client's models lack are skipped instead of failing decoding.
        val json = Json { ignoreUnknownKeys = true }
        val client = SmartpassApiFactory.createRetrofit(
            json.asConverterFactory("application/json".toMediaType()),
            userAgent,
            BuildConfig.LEMONADE_BASE_URL,
        ).create(LemonadeApiClient::class.java)!!
        // The same Json instance goes to both createRetrofit and DefaultLemonadeApi, so both use
        // one configuration.
        return DefaultLemonadeApi(client, json)
    }

    /**
     * Builds a new OkHttpClient and Retrofit client on every call; nothing is cached here.
     */
    @Provides
    fun provideNazsApi(): DefaultNazsApi {
        // Read on every request; an unset http.agent property sends an empty User-Agent rather
        // than failing.
        val baseUserAgent: () -> String = { System.getProperty("http.agent").orEmpty() }
        // Response fields the client's models lack are skipped instead of failing decoding.
        val json = Json { ignoreUnknownKeys = true }
        val client = Retrofit.Builder()
            .baseUrl(BuildConfig.NAZS_BASE_URL)
            .client(userAgentClient(OkHttpClient.Builder(), baseUserAgent))
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .addCallAdapterFactory(SmartpassApiExceptionCallAdapter.Factory())
            .build()
            .create(NazsApiClient::class.java)
        return DefaultNazsApi(client)
    }

    /**
     * Each call builds a separate OkHttpClient and Retrofit instance.
     */
    @Provides
    fun provideNextRyuuzinPullApi(): DefaultNextRyuuzinPullApi {
        // Read on every request; an unset http.agent property sends an empty User-Agent instead
        // of failing.
        val userAgent: () -> String = { System.getProperty("http.agent").orEmpty() }
        // Unknown response fields are ignored so extra server fields don't break decoding.
        val json = Json { ignoreUnknownKeys = true }
        // Connect and read each give up after 15 s (15000 ms); the other API clients in this
        // module keep OkHttp's default timeouts.
        val client = Retrofit.Builder()
            .baseUrl(BuildConfig.NEXT_RYUUZIN_BASE_URL)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .addCallAdapterFactory(SmartpassApiExceptionCallAdapter.Factory())
            .client(
                userAgentClient(
                    OkHttpClient.Builder()
                        .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                        .readTimeout(15000L, TimeUnit.MILLISECONDS),
                    userAgent,
                )
            )
            .build()
            .create(NextRyuuzinPullApiClient::class.java)
        return DefaultNextRyuuzinPullApi(client)
    }

    /**
     * callTimeout caps the whole call, from connecting to reading the body, at 5 s. A new client is
     * built on every call.
     */
    @Provides
    @Named(OK_HTTP_CLIENT_KDDI_NOTICE_NAME)
    fun provideOkHttpClientForKddiNotice(): OkHttpClient = OkHttpClient.Builder()
        .callTimeout(5L, TimeUnit.SECONDS)
        .build()

    /**
     * Creates a new OkHttpClient and Retrofit instance on each call.
     */
    @Provides
    fun providePazsApi(): DefaultPazsApi {
        // Evaluated per request; an unset http.agent property yields an empty header value.
        val baseUserAgent: () -> String = { System.getProperty("http.agent").orEmpty() }
        // No converter factory is added, so PazsApiClient methods are limited to Retrofit's
        // built-in types such as ResponseBody.
        val client = Retrofit.Builder()
            .baseUrl(BuildConfig.PAZS_BASE_URL)
            .client(userAgentClient(OkHttpClient.Builder(), baseUserAgent))
            .addCallAdapterFactory(SmartpassApiExceptionCallAdapter.Factory())
            .build()
            .create(PazsApiClient::class.java)
        return DefaultPazsApi(client)
    }

    private fun preferencesDataStore(context: Context, name: String): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(produceFile = { context.preferencesDataStoreFile(name) })

    // Every request carries the User-Agent
    private fun userAgentClient(builder: OkHttpClient.Builder, userAgent: () -> String): OkHttpClient =
        builder
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("User-Agent", userAgent())
                        .build()
                )
            }
            .build()
}
