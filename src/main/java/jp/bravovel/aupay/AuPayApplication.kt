/*
 * Hosts the SDK's application object and a nested activity-lifecycle tracker that records the most
 * recently created, started, resumed or paused activity and whether the app is in the background
 * or has just come back to the foreground. The companion's initSDKApplication builds one instance,
 * which registerAuPayApplication sets up: it first initialises the isolated Koin context, then
 * stores the host context, then reads the lifecycleCallback property. That read builds the tracker
 * once and registers it with the host's Application. addNetworkInterceptor is an empty hook that
 * subclasses can override.
 */
package jp.bravovel.aupay

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import jp.bravovel.aupay.util.core.IsolatedKoinContext
import okhttp3.OkHttpClient
import timber.log.Timber

/**
 * SDKのApplication
 */
open class AuPayApplication : Application() {

    /** Activityライフサイクルのコールバック */
    private var lifecycleCallbacks: DefaultActivityLifecycleCallbacks? = null

    /** コールバックを登録するContext */
    private var registeredContext: Context? = null

    /** ライフサイクル情報を保有（未生成なら生成して登録する） */
    private val lifecycleCallback: DefaultActivityLifecycleCallbacks?
        get() {
            // The getter is lazy: the first read creates and registers the tracker, and later
            // reads return the same object, so the callbacks are never registered twice.
            Timber.d("ast_listener getLifecycleCallback:  $lifecycleCallbacks")
            if (lifecycleCallbacks != null) {
                return lifecycleCallbacks
            }
            // Registration goes to the stored context's Application when there is one and falls
            // back to this instance otherwise.
            val defaultActivityLifecycleCallbacks = DefaultActivityLifecycleCallbacks()
            lifecycleCallbacks = defaultActivityLifecycleCallbacks
            (registeredContext?.applicationContext as? Application ?: this)
                .registerActivityLifecycleCallbacks(defaultActivityLifecycleCallbacks)
            return lifecycleCallbacks
    }

    /**
     * AuPayApplicationの登録
     * @param context
     */
    fun registerAuPayApplication(context: Context) {
        // DI定義
        IsolatedKoinContext.initContext(context)
        // Must be assigned before lifecycleCallback is read, or registration falls back to this
        // instance instead of the host's Application.
        registeredContext = context
        // ライフサイクル情報取得
        lifecycleCallback
    }

    /**
     * Activityライフサイクルのコールバック詳細
     */
    open class DefaultActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        /** カレントのActivity */
        var currentActivity: Activity? = null

        /** 開始中のActivity数 */
        private var running = 0

        /** foreground状態 */
        var activityStatus = ActivityStatus.FOREGROUND

        /**
         * onActivityCreated
         * @param activity
         * @param bundle
         */
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            currentActivity = activity
        }

        /**
         * onActivityStarted
         * @param activity
         */
        override fun onActivityStarted(activity: Activity) {
            currentActivity = activity
            // running counts started-but-not-stopped activities; for example, starting A gives 1,
            // which is RETURNED_TO_FOREGROUND, and then starting B gives 2, which is FOREGROUND.
            if (++running == 1) {
                activityStatus = ActivityStatus.RETURNED_TO_FOREGROUND
            } else if (running > 1) {
                activityStatus = ActivityStatus.FOREGROUND
            }
        }

        /**
         * onActivityResumed
         * @param activity
         */
        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            Timber.d("ast_listener onActivityResumed")
        }

        /**
         * onActivityStopped
         * @param activity
         */
        override fun onActivityStopped(activity: Activity) {
            // Continuing that example, stopping A leaves 1 with no change, and stopping B reaches
            // 0, which is BACKGROUND; before any start the status is FOREGROUND.
            if (--running == 0) {
                activityStatus = ActivityStatus.BACKGROUND
            }
        }

        /**
         * onActivityPaused
         * @param activity
         */
        override fun onActivityPaused(activity: Activity) {
            currentActivity = activity
        }

        /**
         * onActivitySaveInstanceState
         * @param activity
         * @param bundle
         */
        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

        /**
         * onActivityDestroyed
         */
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * アプリのタスクの状態詳細
     */
    enum class ActivityStatus {
        /** バックグランド */
        BACKGROUND,

        /** フォアグランドへ復帰 */
        RETURNED_TO_FOREGROUND,

        /** フォアグランド */
        FOREGROUND
    }

    /**
     * OkHttpClientにネットワークインターセプタを追加するためのフック（既定では何もしない）
     *
     * @param builderOkHttpClient builder
     */
    open fun addNetworkInterceptor(builderOkHttpClient: OkHttpClient.Builder?) {

    }

    companion object {
        /** AuPayApplicationのインスタンス格納 */
        var instance: AuPayApplication? = null

        /**
         * 初期化
         * @param context
         */
        fun initSDKApplication(context: Context) {
            // Only the first call creates and registers an instance; later calls, even with
            // another context, do nothing.
            if (instance == null) {
                instance = AuPayApplication()
                if (instance != null) {
                    instance?.registerAuPayApplication(context)
                }
            }
        }

        /**
         * ネイティブライブラリの読み込み
         */
        init {
            // Runs once, when the class is initialised; if the library cannot be found, loading
            // throws and the class cannot be used.
            System.loadLibrary("functionTamperproof")
        }
    }
}
