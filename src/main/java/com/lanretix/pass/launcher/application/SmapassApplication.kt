/*
 * Sets up the app's main process once at startup and tracks the app's activities so it can decide
 * when a returning user must pass the version check screen again. onCreate works out the process
 * name through up to four fallbacks, and only a name without ":" (or no name at all) runs the SDK,
 * channel, cache and Remote Config setup. Activities are held as weak references in two lists that
 * external callers update through the register/unregister methods. backgroundSince joins them: it
 * is stamped when the resumed list empties and checked against a login timeout on the next first
 * resume.
 */
package com.lanretix.pass.launcher.application

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import coil.Coil
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.github.anrwatchdog.ANRWatchDog
import com.google.android.gms.location.LocationServices
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.ktx.performance
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.lanretix.android.smartpass.BuildConfig
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.AuPayDialogActivity
import com.lanretix.pass.launcher.activity.CheckVersionActivity
import com.lanretix.pass.launcher.activity.VideoPlayerActivity
import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.pay.AuPayManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.push.ChannelManager
import com.lanretix.smartpass.push.MarketingCloudComponent
import com.lanretix.smartpass.push.PushChannel
import com.lanretix.smartpass.repository.NetworkRepository
import com.obbedex.bvott.playback.ui.mobile.core.common.PipUtil
import com.zalleto.karuta.playback.sdk.Environment
import com.zalleto.karuta.playback.sdk.PlaybackException
import com.zalleto.smartpass.player.core.di.BVOTTPlayerComponent
import com.sybedor.synapse.kddi.android.library.SynapseConfig
import dagger.hilt.android.HiltAndroidApp
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.File
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

@HiltAndroidApp
class SmapassApplication : Hilt_SmapassApplication(), Configuration.Provider, Application.ActivityLifecycleCallbacks {
    companion object {
        /** 起動中のアプリケーション */
        lateinit var instance: SmapassApplication
            private set
    }

    /** Remote Config を取得し終えた時刻 (取得するたびに流れる) */
    val timeFlow: StateFlow<Long> get() = firebaseRemoteConfig.fetchTimeFlow

    @Inject
    lateinit var hiltWorkerFactory: HiltWorkerFactory

    @Inject
    lateinit var auPayManager: AuPayManager

    @Inject
    lateinit var appPrefs: AppPreferences

    @Inject
    lateinit var jackComponent: JackComponent

    @Inject
    lateinit var reproManager: ReproManager

    @Inject
    lateinit var marketingCloudComponent: MarketingCloudComponent

    @Inject
    lateinit var musicManager: MusicManager

    @Inject
    lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Holds the live player activity strongly from its creation to its destruction;
     * onActivityResumed uses it to bring the player back in front.
     */
    internal var videoPlayerActivity: VideoPlayerActivity? = null

    /**
     * Weak references let destroyed activities be collected; the list size feeds
     * activeActivityCount.
     */
    val createdActivities = ArrayList<WeakReference<Activity>>()
    private val resumedActivities = ArrayList<WeakReference<Activity>>()
    /**
     * -1 means "in the foreground"; otherwise the epoch millis at which the last resumed activity
     * was unregistered.
     */
    private var backgroundSince: Long = -1
    /**
     * Runs parallel to createdActivities: one class entry per registered creation, duplicates
     * allowed.
     */
    val activityClasses = ArrayList<Class<*>>()
    /**
     * Starts true and is rewritten on every process lifecycle event, so it is true only after
     * ON_RESUME and false after any other event such as ON_PAUSE or ON_STOP.
     */
    var isActive = true

    /**
     * Reports 0 once the app has been in the background for more than 6 h (21,600,000 ms); for
     * example, 3 created activities backgrounded 7 h ago give 0, but 5 h ago give 3.
     */
    val activeActivityCount: Int get() = createdActivities
        .size.takeIf { backgroundSince == -1L || (System.currentTimeMillis() - backgroundSince) <= 6 * 60 * 60 * 1000L } ?: 0

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // プロセスごとに MultiDex.install を呼ぶ
        MultiDex.install(this)
    }

    /**
     * 再開中のActivity一覧から指定のActivityを外す
     */
    fun unregisterResumedActivity(activity: Activity) {
        // Only the first reference that still points to this exact instance is removed; cleared
        // references are skipped.
        val resumedList = resumedActivities
        val iterator = resumedList.iterator()
        while (iterator.hasNext()) {
            val resumedActivityRef = iterator.next()
            if (resumedActivityRef.get() != null && activity == resumedActivityRef.get()) {
                resumedList.remove(resumedActivityRef)
                break
            }
        }
        // Emptying the list stamps the time for the timeout check in registerResumedActivity; any
        // remaining resumed activity keeps the app marked as foreground (-1).
        backgroundSince = if (resumedList.isEmpty()) System.currentTimeMillis() else -1
    }

    /**
     * 指定のActivityが作成された
     */
    fun registerCreatedActivity(activity: Activity) {
        // Each call appends, so registering the same activity twice leaves two entries in both
        // lists.
        val activityRef = WeakReference(activity)
        createdActivities.add(activityRef)
        activityClasses.add(activity::class.java)
    }

    /**
     * Activity Stackをクリアしてバージョンチェック画面に再コースト
     *
     * @param requestLogin バージョンチェック画面に渡すログイン要求フラグ
     * @param intent データを引き継ぐIntent
     */
    fun restartToVersionCheck(requestLogin: Boolean, intent: Intent?) {
        val activityList = createdActivities

        // Only the tracking list is cleared; the activities themselves are ended by the task reset
        // that TaskStackBuilder.startActivities applies to the first intent (new task plus clear
        // task flags).
        activityList.clear()

        val versionCheckIntent = Intent(this, CheckVersionActivity::class.java).apply {
            putExtra("extra_request_login", requestLogin)
            if (intent != null)
                // Only the data URI of the passed intent is carried over, not its extras.
                data = intent.data
        }

        TaskStackBuilder
            .create(this)
            .addNextIntent(versionCheckIntent)
            .startActivities()
    }

    /**
     * 指定のActivityを最上部に追加
     *
     * @return which true: 後続の処理を続行する
     */
    fun registerResumedActivity(activity: Activity, isSystemReboot: Boolean): Boolean {
        val activityList = resumedActivities
        // The timeout is checked only for the first activity resumed after the list emptied, only
        // when not rebooting and only for a logged-in user.
        if (!isSystemReboot && activityList.isEmpty() && AppRepository.workLoginData is LoginStatus.LoggedIn) {
            // ttls.login is in seconds: 1800 gives 1,800,000 ms (30 min); a value of 0 or a
            // missing ttls falls back to 6 h.
            val ttlsTimeout: Long = appPrefs.ttls?.let { ttls ->
                if (ttls.login != 0)
                    ttls.login * 1000L
                else
                    6 * 60 * 60 * 1000L // 6時間
            } ?: 6 * 60 * 60 * 1000L // 6時間
            // Example: backgrounded at T, ttls.login = 1800, resumed at T + 31 min → 1,860,000 >
            // 1,800,000, so the user is sent to the version check screen with a login request.
            if (backgroundSince != -1L && System.currentTimeMillis() - backgroundSince > ttlsTimeout) {
                // バージョンチェック画面へ遷移
                val intent = Intent(this, CheckVersionActivity::class.java).apply {
                    putExtra("extra_request_login", true)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK) // バックグラウンドからの起動に必要
                }
                startActivity(intent)
                // On this path the activity is not added and backgroundSince stays stamped, so the
                // caller is expected to stop its own processing.
                return false
            }
        }
        activityList.add(WeakReference(activity))
        backgroundSince = -1 // 復帰時にリセット
        return true
    }

    fun unregisterCreatedActivity(activity: Activity) {
        val activityList = createdActivities
        val iterator = activityList.iterator()
        while (iterator.hasNext()) {
            val activityRef = iterator.next()
            if (activityRef.get() != null && activity == activityRef.get()) {
                activityList.remove(activityRef)
                break
            }
        }

        val classList = activityClasses
        val clazz = activity::class.java
        // lastIndexOf drops the newest entry of that class, which keeps the order of older entries
        // of the same class.
        val index = classList.lastIndexOf(clazz)
        classList.removeAt(index)
    }

    override fun onCreate() {
        // Set before super.onCreate, where Hilt injects the @Inject fields; those fields must not
        // be touched before that call returns.
        instance = this
        super.onCreate()

        // Application.getProcessName exists only from API 28; older devices go through the
        // fallbacks below.
        var processName: String? = if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else {
            null
        }

        if (processName == null) {
            // /proc/[pid]/cmdline からプロセス名を取得する
            processName = runCatching {
                val processId = Process.myPid()

                val cmdlineFile = "/proc/$processId/cmdline"
                val bytes = FileInputStream(cmdlineFile).buffered().use { it.readBytes() }
                // cmdline holds NUL-separated arguments; dropping every byte that is not positive
                // removes the NULs (and, since bytes are signed, any byte of 0x80 or above).
                val nameBytes = bytes.filter { it > 0 }.toByteArray()

                // ISO-8859-1 maps each remaining byte to exactly one character.
                InputStreamReader(ByteArrayInputStream(nameBytes), Charsets.ISO_8859_1).use { it.readText() }
            }.getOrNull()
        }

        if (processName == null) {
            // LoadedApk 経由で ActivityThread からプロセス名を取得する
            processName = runCatching {
                // Any reflection failure (missing field, access, cast) is turned into null by
                // runCatching, so the next fallback runs.
                val loadedApkField = this::class.java.getField("mLoadedApk")
                loadedApkField.isAccessible = true

                val loadedApk = loadedApkField.get(this)
                val activityThreadField = loadedApk.javaClass.getDeclaredField("mActivityThread")
                activityThreadField.isAccessible = true

                val activityThread = activityThreadField.get(loadedApk)
                val getProcessName = activityThread.javaClass.getDeclaredMethod("currentProcessName")

                getProcessName.invoke(activityThread) as String
            }.getOrNull()
        }

        // Scans the running processes for this PID; if none match or the list is null, processName
        // stays null and the code below treats the process as the main one.
        if (processName == null) {
            // 最後のフォールバック
            val processId = Process.myPid()
            val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningProcesses = manager.runningAppProcesses

            if (runningProcesses != null) {
                for (process in runningProcesses) {
                    if (process.pid == processId) {
                        processName = process.processName
                        break
                    }
                }
            }
        }

        // メインプロセスの場合のみ初期化する
        if (processName == null || !processName!!.contains(":")) {

            // Everything from here on runs only in the main process; names with ":" are secondary
            // processes declared in the manifest.
            appPrefs.clearEntertainmentSurvey()
            registerActivityLifecycleCallbacks(this)
            AppRepository.recovery(this) // データの復元

            Timber.plant(LogUtil.LogTree())

            // getInstallerPackageName is used only below API 30; newer versions read the
            // installing package from InstallSourceInfo.
            val installerPackageName: String? = if (Build.VERSION.SDK_INT < 30) {
                packageManager.getInstallerPackageName(packageName)
            } else {
                packageManager.getInstallSourceInfo(packageName).installingPackageName
            }

            // インストール元が不明な場合はパフォーマンス計測を無効にする
            if (installerPackageName.isNullOrEmpty()) {
                Firebase.performance.setPerformanceCollectionEnabled(false)
            }

            Coil.setImageLoader(CoilInitializer.createImageLoader(this))

            // Initialize Marketing Cloud
            marketingCloudComponent.init()

            // The listener body is empty and only the main thread is watched.
            val anrWatchDog = ANRWatchDog().setANRListener {
            }.setReportMainThreadOnly() // ANR
            anrWatchDog.start()


            reproManager.resetSession()

            // Send registration ID to Repro when it is obtained
            FirebaseMessaging.getInstance().token.addOnSuccessListener {
                // The token arrives asynchronously; it is passed on only when the task succeeds,
                // and a failure is not reported here.
                reproManager.setPushToken(it)
            }

            // Synapse
            SynapseConfig.baseURL = "smart_pass_members_side_menu"

            // Adjust
            val environment = if (!TextUtils.equals(BuildConfig.BUILD_TYPE, "release") && !TextUtils.equals(BuildConfig.BUILD_TYPE, "profile"))
                // Every build type other than release and profile reports to the sandbox
                // environment.
                AdjustConfig.ENVIRONMENT_SANDBOX
            else
                AdjustConfig.ENVIRONMENT_PRODUCTION
            val adjustConfig = AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", environment)
            adjustConfig.setOnAttributionChangedListener { attribution ->
                Timber.d("Adjust response: $attribution")
            }
            // Returning true lets the SDK go on to open the deferred deep link after logging it.
            adjustConfig.setOnDeferredDeeplinkResponseListener({
                Timber.d("Adjust deferred deeplink: $it")
                true
            })
            Adjust.initSdk(adjustConfig)

            // Notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = NotificationManagerCompat.from(this)

                val legacyChannel = PushChannel.PopinfoOld
                // The old channel is deleted only if it still exists, before the current channels
                // are created.
                if (notificationManager.getNotificationChannel(legacyChannel.chanelId) != null) {
                    notificationManager.deleteNotificationChannel(legacyChannel.chanelId)
                }

                // Creating a channel whose ID already exists does not reset the user's settings
                // for it, so this is repeated on every launch.
                val channels = listOf(
                    ChannelManager.createChannel(PushChannel.PopinfoNew),
                    ChannelManager.createChannel(PushChannel.NaviTime),
                    ChannelManager.createChannel(PushChannel.Weather)
                )
                notificationManager.createNotificationChannels(channels)
            }

            // LocationManager gets its context and dependencies here; anything using it before
            // this point would find them unset.
            LocationManager.instance.apply {
                context = applicationContext.apply {
                    reproManager = this@SmapassApplication.reproManager
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
                    networkRepository = NetworkRepository.getInstance(this)
                }
            }

            // Activity Lifecycle トラッキング用
            registerActivityLifecycleCallbacks(TrackerWithLifecycleCallback())

            // カルタ 音楽再生関連
            // The SDK refuses to start (PlaybackException, e.g. 201 for an unknown signing
            // certificate); the app runs on without music then.
            try {
                // initialize must come before prepare; if either throws PlaybackException, the
                // remaining setup below still runs.
                musicManager.playback.apply {
                    initialize(this@SmapassApplication, Environment.Production)
                    prepare()
                }
            } catch (e: PlaybackException) {
                Timber.w(e, "music SDK not initialised")
            }

            // Register BVOTT player
            BVOTTPlayerComponent.registerComponents(this)

            // Jackライブラリ load
            jackComponent.loadJack()

            /**
             * バーコードキャッシュの削除
             */
            File(baseContext.cacheDir, "barcode_cache").apply {
                // The directory is created if missing, and only the files directly inside it are
                // deleted; subdirectories are kept.
                if (!this.exists())
                    this.mkdir()
                this.listFiles()?.forEach {
                    if (it.isFile)
                        it.delete()
                }
            }

            // FirebaseRemoteConfig のデフォルト値をXMLから設定
            Firebase.remoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_defaults)

            // The state is set to in-progress before the fetch starts, so observers never miss it;
            // firebaseRemoteConfig, as the completion listener, handles the result.
            firebaseRemoteConfig.remoteConfigStateFlow.value = FirebaseRemoteConfig.RemoteConfigState.FetchInProgress
            Firebase.remoteConfig.fetchAndActivate().addOnCompleteListener(firebaseRemoteConfig)

            // Observes the whole process rather than single activities, so switching between
            // activities does not flip isActive.
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
                isActive = event == Lifecycle.Event.ON_RESUME
            })

            // 複数のTreeが植えられている場合は最後に植えられたTreeを外す
            if (Timber.treeCount > 1) {
                // Runs after every tree planted during this setup, including LogUtil.LogTree
                // above.
                val tree = Timber.forest().last()
                Timber.uproot(tree)
            }
        }
    }

    /**
     * WorkManager reads this on demand; the delegating factory lets Hilt's factory create workers
     * with injected dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() {
            val delegatingWorkerFactory = DelegatingWorkerFactory()
            delegatingWorkerFactory.addFactory(hiltWorkerFactory)
            return Configuration.Builder().setWorkerFactory(delegatingWorkerFactory).build()
        }

    // region ActivityLifecycleCallbacks ============================================================

    /**
     * [VideoPlayerActivity]のインスタンスを保持する。
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (activity is VideoPlayerActivity) {
            // The weak reference is dereferenced at once, so the field holds a strong reference
            // until onActivityDestroyed clears it.
            videoPlayerActivity = WeakReference(activity).get()
        }
    }

    /**
     * [VideoPlayerActivity]のインスタンスを解放する。
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (activity is VideoPlayerActivity) {
            videoPlayerActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}

    /**
     * [AuPayDialogActivity.DialogType]が設定されていれば、ダイアログ画面([AuPayDialogActivity])を起動する。
     */
    override fun onActivityResumed(activity: Activity) {
        // The pending type is read and cleared before launching, so each dialog request opens the
        // dialog on one resume only.
        val dialogType = auPayManager.dialogType
        auPayManager.dialogType = null
        dialogType?.let {
            val intent = Intent(activity, AuPayDialogActivity::class.java)
            intent.putExtra("EXTRA_DIALOG_TYPE", it.name)
            activity.startActivity(intent)
        }

        // 他Activityのライフサイクルタイミングで、Video Playback Activityに再コースト
        if (activity !is VideoPlayerActivity && PipUtil.pipEnabled) {
            // Reopens the player over any other resumed activity while PiP is on and the player is
            // still alive and not finishing.
            videoPlayerActivity?.also {
                if (!it.isFinishing) {
                    activity.startActivity(Intent(activity, VideoPlayerActivity::class.java))
                }
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    // endregion ActivityLifecycleCallbacks ===========================================================
}
