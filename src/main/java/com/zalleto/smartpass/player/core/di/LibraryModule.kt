/*
 * Builds and caches the HTTP clients, JSON tools and repositories that back playback and play log
 * calls, keeping one network module per environment. getNetworkModule is the entry point. On the
 * first request for an environment it builds two Retrofit instances on the same base URL: one on
 * the general client for playback, and one on the play log client feeding a repository that
 * combines local storage with a remote API. The OkHttp clients, the Gson instance and the API
 * caller are shared by every environment's module once they exist. env and userAgent are set from
 * outside and read by the session factory.
 */
package com.zalleto.smartpass.player.core.di

import android.content.Context
import com.google.gson.Gson
import com.zalleto.smartpass.player.core.common.BVOTTPlayerLog
import com.zalleto.smartpass.player.core.data.LogLocalDataSourceImpl
import com.zalleto.smartpass.player.core.data.LogRemoteDataSourceImpl
import com.zalleto.smartpass.player.core.data.PlayLogRepositoryImpl
import com.zalleto.smartpass.player.core.data.VideoPlaybackRepositoryImpl
import com.zalleto.smartpass.player.core.database.PlayLogDatabase
import com.zalleto.smartpass.player.core.model.Environment
import com.zalleto.smartpass.player.core.network.APIInfo
import com.zalleto.smartpass.player.core.network.PlayLogApi
import com.zalleto.smartpass.player.core.network.PlaybackApi
import com.zalleto.smartpass.player.core.network.PlaybackApiCaller
import com.zalleto.smartpass.player.domain.playlog.PlayLogPreference
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

object LibraryModule {
    @Volatile
    lateinit var env: Environment
    @Volatile
    lateinit var userAgent: String

    @Volatile
    private lateinit var okhttpClient: OkHttpClient
    @Volatile
    private lateinit var playLogOkhttpClient: OkHttpClient

    /**
     * Guarded by the lock in getNetworkModule. Entries are never removed, so each environment's
     * module lives for the rest of the process.
     */
    private val networkModules: HashMap<Environment, NetworkModule> = HashMap()

    /**
     * Built on the first call and returned unchanged afterwards, so every environment's playback
     * Retrofit shares this one client and its connection pool.
     */
    private fun getOkHttpClient(): OkHttpClient {
        if (!::okhttpClient.isInitialized) {
            synchronized(this) {
                val loggingInterceptor = run {
                    val logger: HttpLoggingInterceptor.Logger =
                        HttpLoggingInterceptor.Logger { message ->
                            val authHeaderKey = "Authorization".lowercase()
                            // The match ignores case, so "authorization:" and "AUTHORIZATION:" are
                            // both caught.
                            val authHeaderIndex = message.lowercase().indexOf(authHeaderKey)
                            if (authHeaderIndex >= 0) {
                                // Keeps only the text before the first case-insensitive
                                // "Authorization" and appends a masked value. For example,
                                // "authorization: Bearer t" splits to an empty first part and is
                                // logged as "Authorization: XXX".
                                val headerMessage = message.split("Authorization", ignoreCase = true).first()
                                val sb = headerMessage + "Authorization" + ": XXX"
                                BVOTTPlayerLog.logDebug("OkHttp", sb)
                            } else {
                                BVOTTPlayerLog.logDebug("OkHttp", message)
                            }
                        }
                    // BODY level passes headers and bodies through the masking logger above.
                    HttpLoggingInterceptor(logger).apply { level = HttpLoggingInterceptor.Level.BODY }
                }
                // The same 30 seconds applies separately to the whole call, connect, read and
                // write.
                val timeout = 30
                okhttpClient = OkHttpClient.Builder()
                    .callTimeout(timeout.toLong(), TimeUnit.SECONDS)
                    .connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
                    .readTimeout(timeout.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build()
            }
        }
        return okhttpClient
    }

    /**
     * Built the same way as the general client, but with lowercasing fixed to Locale.ROOT.
     */
    private fun getPlayLogOkHttpClient(): OkHttpClient {
        if (!::playLogOkhttpClient.isInitialized) {
            synchronized(this) {
                val loggingInterceptor = run {
                    val logger: HttpLoggingInterceptor.Logger =
                        HttpLoggingInterceptor.Logger { message ->
                            val authHeaderKey = "Authorization".lowercase(Locale.ROOT)
                            val authHeaderIndex =
                                message.lowercase(Locale.ROOT).indexOf(authHeaderKey)
                            if (authHeaderIndex >= 0) {
                                val headerMessage =
                                    message.split("Authorization", ignoreCase = true).first()
                                val sb = headerMessage + "Authorization" + ": XXX"
                                BVOTTPlayerLog.logDebug("OkHttp", sb)
                            } else {
                                BVOTTPlayerLog.logDebug("OkHttp", message)
                            }
                        }
                    // At NONE the interceptor logs nothing for play log traffic, so this masking
                    // logger is not invoked.
                    HttpLoggingInterceptor(logger).apply { level = HttpLoggingInterceptor.Level.NONE }
                }
                val timeout = 30
                playLogOkhttpClient = OkHttpClient.Builder()
                    .callTimeout(timeout.toLong(), TimeUnit.SECONDS)
                    .connectTimeout(timeout.toLong(), TimeUnit.SECONDS)
                    .readTimeout(timeout.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(timeout.toLong(), TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .build()
            }
        }
        return playLogOkhttpClient
    }

    @Volatile
    private lateinit var apiCaller: PlaybackApiCaller

    /**
     * The gson argument is used only when the caller is first created. Later calls return that
     * caller and ignore the argument.
     */
    fun getApiCaller(gson: Gson): PlaybackApiCaller {
        if (!::apiCaller.isInitialized) {
            synchronized(this) {
                apiCaller = PlaybackApiCaller(gson)
            }
        }
        return apiCaller
    }

    @Volatile
    private lateinit var gson: Gson

    fun getGson(): Gson {
        if (!::gson.isInitialized) {
            synchronized(this) {
                gson = Gson()
            }
        }
        return gson
    }

    /**
     * The whole lookup and build runs under the lock, so one environment never gets two modules.
     * The context passed on the first call for an environment is kept by that module's preference
     * and database sources. The context on later calls for that environment is not used.
     */
    fun getNetworkModule(context: Context, environment: Environment): NetworkModule {
        return synchronized(this) {
            networkModules.getOrPut(environment) {
                BVOTTPlayerLog.logDebug("LibraryModule", "Initial NetworkModule for env: $environment")
                // Both Retrofit instances use this base URL. They differ only in the OkHttp client
                // and the API interface.
                val baseUrl = APIInfo.getBaseUrl(environment)
                val retrofit = Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .client(getOkHttpClient())
                    .build()
                val playbackApi = retrofit.create(PlaybackApi::class.java)
                val videoPlaybackRepository = VideoPlaybackRepositoryImpl(
                    playbackApi = playbackApi,
                    apiCaller = getApiCaller(getGson())
                )

                // A separate Retrofit is needed because the play log client uses different
                // logging.
                val playLogRetrofit = Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .client(getPlayLogOkHttpClient())
                    .build()
                val playLogApi = playLogRetrofit.create(PlayLogApi::class.java)
                val playLogPreference = PlayLogPreference(context)
                // Local play log storage combines the preference store with the shared Room DAO.
                // Every environment reads and writes the same playLog table.
                val playLogLocalDataSource = LogLocalDataSourceImpl(
                    logPreferences = playLogPreference,
                    playLogDao = PlayLogDatabase.getDatabase(context).playLogDao()
                )
                // Play log calls go through the same PlaybackApiCaller as playback calls.
                val playLogRemoteDataSource = LogRemoteDataSourceImpl(
                    playLogApi = playLogApi,
                    apiCaller = getApiCaller(getGson())
                )
                val repository = PlayLogRepositoryImpl(
                    localDataSource = playLogLocalDataSource,
                    remoteDataSource = playLogRemoteDataSource
                )

                val networkModule = NetworkModule(
                    retrofit = retrofit,
                    playbackApi = playbackApi,
                    videoPlaybackRepository = videoPlaybackRepository,
                    playLogRetrofit = playLogRetrofit,
                    playLogApi = playLogApi,
                    playLogRepository = repository
                )
                networkModule
            }
        }
    }
}
