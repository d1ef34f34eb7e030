/*
 * Implements the SDK's Playback entry point. initialize checks the host app's signing certificate,
 * starts or joins a Koin container holding the SDK modules, and prepares the player engine. It
 * then attaches the log interceptors, sets up the crypto libraries and starts the session
 * handlers. appContext doubles as the initialized flag: it is set only near the end of initialize,
 * so every public member checked against it throws code 100 until initialize has fully gone
 * through. Collaborators are resolved lazily from Koin, so none of them may be touched before
 * initKoin has loaded the modules.
 */
package com.zalleto.karuta.playback.sdk.implementation

import android.content.Context
import android.content.pm.PackageManager

import android.app.Application
import com.brivalor.library.crypto.KC1
import com.brivalor.library.crypto.KKDRM
import com.brivalor.library.crypto.KKProvider
import com.brivalor.library.crypto.Pandora
import com.zalleto.karuta.playback.sdk.ApiInterceptor
import com.zalleto.karuta.playback.sdk.Environment
import com.zalleto.karuta.playback.sdk.InterceptorQualifier
import com.zalleto.karuta.playback.sdk.RetrofitServiceFactory
import com.zalleto.karuta.playback.sdk.SdkConfigStore
import com.zalleto.karuta.playback.sdk.PlayerManager
import com.zalleto.karuta.playback.sdk.PlaybackEventCallback
import com.zalleto.karuta.playback.sdk.LogInterceptor
import com.zalleto.karuta.playback.sdk.EventDispatcher
import com.zalleto.karuta.playback.sdk.EventCallbackManager
import com.zalleto.karuta.playback.sdk.DebugLogWriter
import com.zalleto.karuta.playback.sdk.Playback
import com.zalleto.karuta.playback.sdk.PlaybackAuthenticate
import com.zalleto.karuta.playback.sdk.PlaybackException
import com.zalleto.karuta.playback.sdk.PlaybackPlayer
import com.zalleto.karuta.playback.sdk.PlaybackUI
import com.zalleto.karuta.playback.sdk.AsyncLogger
import com.zalleto.karuta.playback.sdk.ApiModuleDefinitions
import com.zalleto.karuta.playback.sdk.AnalyticsModule
import com.zalleto.karuta.playback.sdk.AppKoinModules
import com.zalleto.karuta.playback.sdk.CoreKoinModules
import com.zalleto.karuta.playback.sdk.DataModuleHolder
import com.zalleto.karuta.playback.sdk.DiModules
import com.zalleto.karuta.playback.sdk.MediaModule
import com.zalleto.karuta.playback.sdk.NetworkKoinModules
import com.zalleto.karuta.playback.sdk.NetworkModule2
import com.zalleto.karuta.playback.sdk.NetworkModuleHolder
import com.zalleto.karuta.playback.sdk.PlayerModule
import com.zalleto.karuta.playback.sdk.PlayerUiModule
import com.zalleto.karuta.playback.sdk.StorageKoinModules
import com.zalleto.karuta.playback.sdk.StorageModule
import com.zalleto.karuta.playback.sdk.UseCaseModuleHolder
import com.zalleto.karuta.playback.sdk.ViewModelModule2
import com.zalleto.karuta.playback.sdk.ViewModelModuleHolder

import java.security.Security

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.error.KoinAppAlreadyStartedException
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Resolves collaborators through KoinComponent's get, so everything here depends on the container
 * that initKoin sets up.
 */
internal class PlaybackImpl : Playback, KoinComponent {

    /**
     * Stays null until every step of initialize has succeeded, and is the gate that public members
     * test before they do anything.
     */
    private var appContext: Context? = null
    /**
     * Resolved once, on first access, under a lock. Reading it before initKoin has loaded the
     * modules fails, because the lookup needs a running container.
     */
    private val logger by lazy<AsyncLogger>(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    /**
     * Looked up by the EventDispatcher type. initialize uses its handlers, its appContext and
     * onAppStart.
     */
    private val sessionManager by lazy<EventDispatcher>(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }
    /**
     * Its callbacks collection is guarded by synchronizing on the collection itself in
     * addEventCallback and removeEventCallback.
     */
    private val eventDispatcher by lazy<EventCallbackManager>(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }
    /**
     * Prepared during initialize and again by every prepare call.
     */
    private val playerEngine by lazy<PlayerManager>(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    ////////////////////////////////////////////////////////////
    // Logging                                                //
    ////////////////////////////////////////////////////////////
    private val printLoggerInterceptor by lazy { LogInterceptor() }

    ////////////////////////////////////////////////////////////
    // Method                                                 //
    ////////////////////////////////////////////////////////////

    // Hash codes of the signing certificates allowed to use the SDK.
    private val signHashWhitelist = setOf(
        -287188820,
        86202764,
        423382472,
        1048598000,
        -1944317408,
        -245879099
    )

    /**
     * Locking on this instance stops two concurrent initialize calls from both passing the
     * appContext check, since appContext is assigned only near the end.
     */
    @Synchronized
    override fun initialize(application: Application, environment: Environment) {
        val context = application
        if (appContext != null) return // Already initialized.
        // Runs before Koin starts, so a rejected app gets code 201 before any container or module
        // has been created.
        verifySignature(context)
        initKoin(context, environment)
        // Records whether the first prepare threw. If release or the second prepare also throws,
        // the exception leaves initialize with appContext still null, and a later call starts
        // over.
        val isPlayerEngineRePrepare = try {
            // Try prepare player engine
            playerEngine.prepare()
            false
        } catch (e: Throwable) {
            // Release and prepare the player engine again when preparing fails
            playerEngine.release()
            playerEngine.prepare()
            true
        }
        // Needs the container, because it resolves the logger and DebugLogWriter.
        registerInterceptors()
        initCryptoLibraries(context)
        // Every Environment value other than Production passes true to the session handlers.
        val debug = environment != Environment.Production
        for (listener in sessionManager.handlers) {
            // Handlers receive sessionManager's own appContext, not the Application passed to
            // initialize.
            listener.initialize(sessionManager.appContext, debug)
        }
        sessionManager.onAppStart()
        // If anything above throws, appContext stays null. On a retry, startKoin then reports an
        // already started container, and initKoin handles that by loading the modules into it.
        appContext = context.applicationContext
        // Goes through the authenticate getter, which passes its check only because appContext was
        // set on the line before. A logout follows only when the first prepare failed.
        if (isPlayerEngineRePrepare) {
            authenticate.logout()
        }

        // A new Pandora instance is created here just to read pageSize for the log line.
        logger.info(
            TAG,
            "Init SDK Success (version: 1.1.0), page size: ${Pandora().pageSize}"
        )
    }

    /**
     * The same list is used by startKoin and by both loadKoinModules fallbacks, so every path
     * registers the same definitions.
     */
    private val koinModules = listOf(
        CoreKoinModules.coreModule,
        // logger
        ViewModelModule2.module,
        NetworkKoinModules.networkModule,
        // database
        NetworkModuleHolder.module,
        // preferences
        StorageModule.module,
        // repositories
        NetworkModule2.module,
        // authenticate
        MediaModule.module,
        // player
        PlayerModule.module,
        DiModules.module,
        // media session
        StorageKoinModules.storageModule,
        // ui
        PlayerUiModule.module,
        ViewModelModuleHolder.module,
        AppKoinModules.uiModule,
        // debug log
        DataModuleHolder.module,
        // events
        UseCaseModuleHolder.module,
        AnalyticsModule.module,
        // network
        AppKoinModules.sessionModule,
        AppKoinModules.playerModule,
        module(moduleDeclaration = ApiModuleDefinitions),
        // metering
        AppKoinModules.cacheModule
    )

    /**
     * Has three outcomes. A fresh container is started. Or the host already started Koin and
     * Application resolves, so the modules are loaded into it. Or Application does not resolve, so
     * the app context is bound first. Any other failure becomes code 200.
     */
    private fun initKoin(context: Application, environment: Environment) {
        val entryPointModule = module {
            // Captures the environment argument of this call; localData and logger are resolved
            // from the other modules.
            single {
                SdkConfigStore(localData = get(), environment = environment, logger = get())
            }
            // The entry-point API's own service factory: it logs, but doesn't take the entry-point
            // interceptor, whose repository needs this API.
            single(named(InterceptorQualifier.ENTRY_POINT)) {
                RetrofitServiceFactory(listOf(get<ApiInterceptor>(named(InterceptorQualifier.LOGGING))))
            }
        }
        try {
            startKoin {
                androidContext(context.applicationContext)
                modules(koinModules + entryPointModule)
            }
        } catch (error: Throwable) {
            // Only the already-started case falls through to reuse the existing container; every
            // other start failure is wrapped as code 200.
            if (error !is KoinAppAlreadyStartedException) {
                throw PlaybackException(200, "Init SDK Error", error)
            }
            try {
                // This probes whether the existing container can resolve Application. If it
                // cannot, the catch below binds the application context as both Context and
                // Application before loading the SDK modules. The logger is one of those
                // modules, so it logs only once they are loaded.
                get<Application>()
                loadKoinModules(koinModules + entryPointModule)
                logger.info(TAG, "Init koin when koin app already started")
            } catch (error: Throwable) {
                // Context error, override application context
                try {
                    // Binds one application-context instance under both the Context and
                    // Application types.
                    val appModule = module {
                        single<Context> {
                            context.applicationContext
                        } binds arrayOf(
                            Context::class,
                            Application::class
                        )
                    }
                    // Loaded before the SDK modules so that their definitions needing Context or
                    // Application can resolve.
                    loadKoinModules(appModule)
                    loadKoinModules(koinModules + entryPointModule)
                    logger.info(TAG, "Init koin when application context error")
                } catch (error: Throwable) {
                    throw PlaybackException(200, "Init SDK Error", error)
                }
            }
        }
    }


    /**
     * Prepares the service player; code 100 before initialize.
     */
    @Throws(PlaybackException::class)
    override fun prepare() {
        // Same code-100 guard as the getters and callback methods; once the guard passes, the call
        // only prepares the engine again.
        if (appContext == null) {
            throw PlaybackException(100, "Cause not init SDK", null)
        }
        playerEngine.prepare()
    }

    /**
     * Each read performs a new Koin lookup after the guard. The same holds for player and ui.
     */
    override val authenticate: PlaybackAuthenticate
        get() {
            if (appContext == null) {
                throw PlaybackException(100, "Cause not init SDK", null)
            }
            return get()
        }

    override val player: PlaybackPlayer
        get() {
            if (appContext == null) {
                throw PlaybackException(100, "Cause not init SDK", null)
            }
            return get()
        }

    override val ui: PlaybackUI
        get() {
            if (appContext == null) {
                throw PlaybackException(100, "Cause not init SDK", null)
            }
            return get()
        }

    override fun addEventCallback(callback: PlaybackEventCallback) {
        if (appContext == null) {
            throw PlaybackException(100, "Cause not init SDK", null)
        }
        // The contains check under the lock means a callback added twice is kept only once.
        synchronized(eventDispatcher.callbacks) {
            if (!eventDispatcher.callbacks.contains(callback)) {
                eventDispatcher.callbacks.add(callback)
            }
        }
    }

    override fun removeEventCallback(callback: PlaybackEventCallback) {
        if (appContext == null) {
            throw PlaybackException(100, "Cause not init SDK", null)
        }
        synchronized(eventDispatcher.callbacks) {
            // Takes the same lock as addEventCallback, so a remove cannot interleave with an add.
            eventDispatcher.callbacks.remove(callback)
        }
    }

    ////////////////////////////////////////////////////////////
    // Logging Methods                                        //
    ////////////////////////////////////////////////////////////

    fun disablePrintLogger() {
        if (appContext == null) {
            throw PlaybackException(100, "Cause not init SDK", null)
        }
        // printLoggerInterceptor is the same lazy instance that registerInterceptors put in the
        // logger's queue, so this switches off that registered interceptor. It does not add a new
        // one.
        printLoggerInterceptor.enabled = false
    }

    ////////////////////////////////////////////////////////////
    // Logging Internal Methods                               //
    ////////////////////////////////////////////////////////////

    private fun registerInterceptors() {
        // The AsyncLogger bound in Koin must be an AsyncLogger, otherwise this cast throws
        // ClassCastException and init fails.
        val interceptableLogger = logger as AsyncLogger
        // The lazy property returns one instance, so the contains check below keeps it from being
        // added twice to the queue.
        val printLogInterceptor = printLoggerInterceptor
        val interceptors = interceptableLogger.logQueue.interceptors
        if (!interceptors.contains(printLogInterceptor)) {
            printLogInterceptor.tag = "PrintLoggerInterceptor"
            interceptors.add(printLogInterceptor)
        }
        // Resolved from Koin. The contains check stops a duplicate only when Koin hands back an
        // instance already in the list.
        val debugLogInterceptor = get<DebugLogWriter>()
        if (!interceptors.contains(debugLogInterceptor)) {
            debugLogInterceptor.tag = "DebugLogInterceptor"
            interceptors.add(debugLogInterceptor)
        }
    }

    /**
     * Reads the package's signing certificates from PackageManager and rejects the app with code
     * 201 unless the first certificate's hashCode is in signHashWhitelist.
     */
    private fun verifySignature(application: Application) {
        val packageInfo = application.packageManager.getPackageInfo(
            application.packageName,
            PackageManager.GET_SIGNATURES
        )
        // Only the first signing certificate is compared against the set; a package without one
        // isn't in the set either.
        val hashCode = packageInfo.signatures?.firstOrNull()?.hashCode()
        // For example, a first certificate whose hashCode is 12345 is not in the set, so the call
        // throws 201 with 12345 in the message. A missing certificate prints null.
        if (hashCode == null || !signHashWhitelist.contains(hashCode)) {
            throw PlaybackException(201, "Sign Hash Code: $hashCode is not in whitelist.", null)
        }
    }

    companion object {
        private const val TAG = "PlaybackImpl"

        /**
         * Sets up Pandora, then KC1, then KKDRM, and finally registers KKProvider with
         * java.security.Security. Any throw is wrapped as code 200, which the message tells apart
         * from the Koin failures that share that code.
         */
        private fun initCryptoLibraries(application: Application) {
            try {
                /**
                 * Init [Pandora] Encryption Library
                 */
                Pandora()
                    .initApp(application)

                /**
                 * Init [KC1] Encryption Library
                 */
                KC1()
                    .initApp(application)

                /**
                 * Init [KKDRM] Encryption Library
                 */
                val iv = "KKDRM_KEY_PLACEHOLDER".toByteArray()
                // The bytes come from the string through Kotlin's default UTF-8 encoding.
                KKDRM(iv)
                    .initApp(application)

                // Security.addProvider skips a provider whose name is already installed, so a
                // retried initialize does not register it a second time.
                Security.addProvider(KKProvider())
            } catch (error: Throwable) {
                throw PlaybackException(200, "Init Crypto Libraries Error", error)
            }
        }
    }

}
