/*
 * Handles incoming FCM messages and notification taps for three kinds of push, and also forwards
 * new tokens to Repro. In onMessageReceived, extras containing "smps_type" become NaviTime or
 * weather notifications, recorded in push history. Other extras go through the kpp2 OPO path,
 * which dispatches a PushDispatcher message once per trxId. Afterwards, any message with Repro
 * keys gets its own notification. On SDK 30 and below, the smps notifications reopen this service,
 * and getStartCommandIntent reads their extras to track the open, mark history and navigate
 * through PushNavigator. readyEventRef signals observers on service creation and on each received
 * message.
 */
package com.lanretix.pass.launcher.push

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.lanretix.android.kpp2lib.Kpp2LibClient
import com.lanretix.android.kpp2lib.internal.Client
import com.lanretix.android.kpp2lib.internal.Constants
import com.lanretix.android.kpp2lib.internal.datastore.ReceivedOpoPush
import com.lanretix.android.kpp2lib.internal.datastore.Shared
import com.lanretix.android.smartpass.Main
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.ShowUrlActivity
import com.lanretix.pass.launcher.common.AnalyticsUtility
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.preference.PreferenceUtil
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.firebase.FirebaseAnalyticsEventComponent.NotificationType
import com.lanretix.pass.launcher.x.push.PushDispatcher
import com.lanretix.pass.launcher.x.push.SmpsPush
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.push.PushHistoryManager
import com.lanretix.smartpass.push.PushHistoryProvider
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import io.repro.android.Repro
import java.util.Random
import javax.inject.Inject
import org.json.JSONObject

@AndroidEntryPoint
class PushFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Wrapper around the tracker that records notification opens, called from
     * getStartCommandIntent for both smps and OPO taps.
     */
    val analyticsHolder = AnalyticsHolder(
        AnalyticsHolder.OpenNotificationTracker()
    )

    /**
     * Filled by Hilt for this service; getStartCommandIntent uses it to mark a history entry as
     * opened.
     */
    @Inject
    lateinit var pushHistoryManager: PushHistoryManager

    /**
     * 通知タップ時に届いた intent の extras から開封計測・履歴更新・画面遷移を行う
     */
    public override fun getStartCommandIntent(intent: Intent?): Intent? {
        // With no intent there is nothing to read, so the base class handles it unchanged.
        intent ?: return super.getStartCommandIntent(null)

        // push以外に起動された場合は受け取った Notification 関連のデータが存在しないため処理中断
        val url = intent.extras?.getString("url")?.takeIf { it.isNotEmpty() }
            ?: return super.getStartCommandIntent(intent)

        // A non-empty smps_type marks a tap on a notification built by onMessageReceived for SDK
        // 30 and below; those intents also carry title and pushHistoryId.
        val smpsType = intent.extras?.getString("smps_type")?.takeIf { it.isNotEmpty() }
        if (smpsType != null) {
            val title = intent.extras?.getString("title")
            val pushHistoryId = intent.extras?.getString("pushHistoryId")
            // Only the exact value "weathernews" counts as weather; every other non-empty
            // smps_type, including "navitime", is tracked and marked as NaviTime.
            val (notificationType, pushType) = if (smpsType == "weathernews") {
                NotificationType.Weather to PushType.WEATHER
            } else {
                NotificationType.NaviTime to PushType.NAVITIME
            }
            // The URL is passed as null here, so the analytics label holds only the title text.
            analyticsHolder.analytics.trackNotificationOpen(this, title, null, notificationType)

            pushHistoryManager.markAsOpened(pushHistoryId, pushType)
            // isPush is true only on this smps path, so Main also gets extra_is_push for these
            // taps even when the URL does not set it.
            PushNavigator.navigateForPush(this, url, true)
        } else {
            // Without smps_type the tap is counted as an OPO open, and the URL is kept in the
            // label and in the Firebase event.
            analyticsHolder.analytics.trackNotificationOpen(
                this,
                intent.extras?.getString("title"),
                url,
                NotificationType.OPO
            )
            PushNavigator.navigateForPush(this, url, false)
        }

        // Tracking and navigation run first; the intent is then still handed to the base class.
        return super.getStartCommandIntent(intent)
    }

    class AnalyticsHolder(
        val analytics: OpenNotificationTracker
    ) {
        /**
         * Sends one open event to two sinks: a click event through AnalyticsUtility and a custom
         * Firebase push event.
         */
        class OpenNotificationTracker {
            fun trackNotificationOpen(
                context: Context?,
                text: String?,
                url: String?,
                type: NotificationType?
            ) {
                // A null context or type drops the event silently, with nothing sent to either
                // sink.
                if (context == null || type == null) {
                    return
                }

                AnalyticsUtility.sendClickSimple(
                    context,
                    "プッシュ開封",
                    "プッシュ開封",
                    if (url == null) "text=$text" else "text=$text、url=$url"
                )

                // Firebase gets a parsed Uri only when a URL exists, while a null text becomes an
                // empty string.
                val uri = if (url == null) {
                    null
                } else {
                    Uri.parse(url)
                }

                AnalyticsComponent
                    .getInstance(context)
                    .firebaseEvent
                    .push
                    .onNotificationOpenCustom(text.orEmpty(), uri, type)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Uses setValue on creation, which LiveData allows only on the main thread where service
        // onCreate runs.
        readyEventRef.value = Unit
    }

    /**
     * Push Fcm受信イベント
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // For SFMC pushes, a logged-in user gets nothing at all: the method returns before the
        // ready signal, the smps/OPO handling and the Repro part.
        if(remoteMessage.data["_sid"] == "SFMC") {
            //SFMC からの Push でログイン済みの場合は Push受信処理を終了する
            if(EntryPointAccessors.fromApplication(applicationContext, PushNavigator.LoginProvider::class.java).loginManager().isLoggedIn()) {
                return
            }
        }

        val map = remoteMessage.data
        //Push を受信したことを伝える
        readyEventRef.postValue(Unit)

        val context = applicationContext

        val strExtras = remoteMessage.data["extras"]
        // This is a plain substring search on the raw extras JSON, so "smps_type" appearing
        // anywhere in it selects this branch instead of OPO.
        if(strExtras != null && strExtras.indexOf("smps_type") != -1) {
            //smps_type を含む Push (NAVITIME / 天気) の処理
            val payload: SmpsPush.PushPayload? = try {
                // Malformed JSON gives a null payload, which skips both smps notifications; the
                // Repro part below still runs.
                if(!strExtras.isEmpty()) Gson().fromJson(strExtras,
                    SmpsPush.PushPayload::class.java) else null
            }
            catch (e: Exception) {
                null
            }
            if(payload != null) {
                if(payload.smpsType == "navitime") {

                    val title = payload.title
                    val type = payload.smpsType
                    val text = payload.body
                    // This one number serves as the PendingIntent request code, the notification
                    // id and the history id suffix, so a later tap can be matched to its history
                    // entry "NAVITIME:<id>".
                    val id = PreferenceUtil.nextPendingIntentRequestCode(context)
                    // Above SDK 30 the tap opens ShowUrlActivity directly; otherwise it starts
                    // this service, whose getStartCommandIntent reads the extras put below.
                    val intent = if(Build.VERSION.SDK_INT >30) Intent(context,
                        ShowUrlActivity::class.java).apply {
                        putExtra("pushFlg", com.lanretix.pass.launcher.x.push.PushType.NaviTime.pushFlg)
                        putExtra("pushType", com.lanretix.pass.launcher.x.push.PushType.NaviTime.chanelId)
                        putExtra("pushHistoryType", PushType.NAVITIME.value)
                    } else  Intent(context,
                        PushFirebaseMessagingService::class.java)
                    intent.putExtra("pushHistoryId", "NAVITIME:$id")
                    val url = payload.url
                    // Empty fields are left out of the intent; a missing url makes
                    // getStartCommandIntent return early without tracking the open.
                    if(!TextUtils.isEmpty(url)) {
                        intent.putExtra("url", url)
                    }
                    if(!TextUtils
                            .isEmpty(title)) {
                        intent.putExtra("title", title)
                    }
                    if(!TextUtils.isEmpty(type)) {
                        intent.putExtra("smps_type", type)
                    }

                    // The activity route builds a back stack from the parent chain and needs
                    // FLAG_IMMUTABLE. The service route uses FLAG_UPDATE_CURRENT, so a reused
                    // request code refreshes the extras.
                    val pendingIntent = if(Build.VERSION.SDK_INT > 30)
                        TaskStackBuilder.create(context)
                            .run {
                                addNextIntentWithParentStack(intent)
                                getPendingIntent(id,
                                    PendingIntent.FLAG_IMMUTABLE)!!
                            }
                    else PendingIntent.getService(context,
                        id, intent, PendingIntent.FLAG_UPDATE_CURRENT)!!

                    val builder = NotificationCompat.Builder(
                        context,
                        com.lanretix.pass.launcher.x.push.PushType.NaviTime.chanelId
                    )
                    builder.setSmallIcon(R.drawable.ic_stat_notify)
                    builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    builder.setContentTitle(title)
                    builder.setContentText(text)
                    builder.setContentIntent(pendingIntent)
                    builder.setAutoCancel(true)
                    builder.setColor(ContextCompat.getColor(context, R.color.ic_stat_notify))

                    val notification = builder.build()
                    val nm = NotificationManagerCompat.from(context)

                    // Without POST_NOTIFICATIONS permission, NaviTime posts nothing and also skips
                    // its analytics and history record.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        // Tag plus id identify the notification, so the tag keeps NaviTime ids
                        // apart from weather ids.
                        nm.notify("NaviPushManager", id, notification)
                        SmpsPush.NotificationAnalytics.track(
                            context,
                            title ?: "",
                            "",
                            NotificationType.NaviTime
                        )

                        // The history entry is fetched through a Hilt entry point, and its id
                        // "NAVITIME:<id>" matches the pushHistoryId extra put on the intent.
                        EntryPointAccessors.fromApplication(context, PushHistoryProvider::class.java).pushHistoryManager()
                            .add(
                                "NAVITIME:$id",
                                title,
                                url,
                                System.currentTimeMillis(),
                                PushType.NAVITIME
                            )
                    }
                } else {
                    // Any smps payload whose type is not "navitime" is shown as a weather
                    // notification.
                    val title = payload.title
                    val type = payload.smpsType
                    val text = payload.body
                    val id = PreferenceUtil.nextPendingIntentRequestCode(context)
                    // decodeResource can return null, so the large icon is set only when decoding
                    // succeeds.
                    val icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon) //通知の大アイコン

                    val intent = if(Build.VERSION.SDK_INT > 30)
                        Intent(context,
                            ShowUrlActivity::class.java).apply {
                            putExtra("pushFlg", com.lanretix.pass.launcher.x.push.PushType.Weather.pushFlg)
                            putExtra("pushType", com.lanretix.pass.launcher.x.push.PushType.Weather.chanelId)
                            putExtra("pushHistoryType", PushType.WEATHER.value)
                        } else Intent(context,
                            PushFirebaseMessagingService::class.java)

                    intent.putExtra("pushHistoryId", "WEATHER:$id")
                    val url = payload.url
                    if(!TextUtils.isEmpty(url)) {
                        intent.putExtra("url", url)
                    }
                    if(!TextUtils.isEmpty(title)) {
                        intent.putExtra("title", title)
                    }
                    if(!TextUtils.isEmpty(type)) {
                        intent.putExtra("smps_type", type)
                    }

                    val pendingIntent =
                        if(Build.VERSION.SDK_INT > 30)TaskStackBuilder.create(context)
                            .run {
                                addNextIntentWithParentStack(intent)
                                getPendingIntent(id,
                                    PendingIntent.FLAG_IMMUTABLE)!!
                            }
                    else PendingIntent.getService(context,
                        id, intent, PendingIntent.FLAG_UPDATE_CURRENT)!!

                    val builder = NotificationCompat.Builder(
                        context,
                        com.lanretix.pass.launcher.x.push.PushType.Weather.chanelId
                    )
                    builder.setSmallIcon(R.drawable.ic_stat_notify)
                    // Weather uses high priority, default sound, vibration and lights, and an
                    // expanded big-text layout that NaviTime does not.
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                    builder.setContentTitle(title)
                    builder.setContentText(text)
                    builder.setDefaults(Notification.DEFAULT_ALL)
                    builder.setContentIntent(pendingIntent)
                    builder.setAutoCancel(true)
                    builder.setColor(ContextCompat.getColor(context, R.color.ic_stat_notify))

                    val style = NotificationCompat.BigTextStyle()
                    style.setSummaryText(title)
                    style.bigText(text)
                    builder.setStyle(style)
                    if(icon != null) builder.setLargeIcon(icon)

                    // In this branch only the notify call depends on the permission; the analytics
                    // and history steps below run either way.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                        val nm = NotificationManagerCompat.from(context)
                        nm.notify("WeatherPushManager", id, builder.build())
                    }

                    SmpsPush.NotificationAnalytics.track(
                        context,
                        title ?: "",
                        "",
                        NotificationType.Weather
                    )

                    // Stored as "WEATHER:<id>" with the same id as the intent's pushHistoryId
                    // extra.
                    EntryPointAccessors.fromApplication(context, PushHistoryProvider::class.java).pushHistoryManager()
                        .add(
                            "WEATHER:$id",
                            title,
                            url,
                            System.currentTimeMillis(),
                            PushType.WEATHER
                        )
                }
            }
        }
        else {
            // kpp2 (OPO) Push Fcm受信処理
            // The library creates its shared client once under its lock, so concurrent messages
            // cannot build two clients.
            val kpp2 = Kpp2LibClient.Factory.getInstance(context).client
            // The OPO path runs only when the client's server environment is in
            // Constants.ENVIRONMENTS and the client is provisioned.
            val environment = kpp2.serverEnv

            if(Constants.ENVIRONMENTS.contains(environment)) {
                val state = kpp2.getState()
                if(state == Client.State.PROVISIONED) {

                    val now = System.currentTimeMillis()

                    // Example: a provision time of 0 means not provisioned and skips processing,
                    // and a time later than now also skips it; only 0 < time ≤ now proceeds.
                    val time = Shared.getProvisionTime(kpp2.context)
                    //kpp2初期プロビジョニング完了時刻が現在時刻より小さい場合に処理を実行
                    val legacy =
                        (time != 0L && time <= now)

                    //Pushメッセージ受信
                    if(legacy) {
                        var updateRecord = false

                        val extras = map["extras"]

                        if(extras != null) {
                            // Reads the "a" field as the transaction id; invalid JSON, a missing
                            // field or a non-string value all give "", which fails the OPO_ prefix
                            // check.
                            val trxId = runCatching { JSONObject(extras).get("a") as String }.getOrDefault("")

                            // Only ids starting with "OPO_" reach ReceivedOpoPush, whose result
                            // alone decides whether the message is dispatched.
                            if(trxId.startsWith("OPO_")) {
                                //同一trxIDの通知が受信されたかチェックする (the store opens its
                                // database lazily under its lock)
                                updateRecord = ReceivedOpoPush.updateRecord(kpp2.context, trxId)
                            }

                            // Dispatches only when this trxId was not received before.
                            if(updateRecord) {
                                //--- OPO ---
                                val notificationDispatcher = PushDispatcher(
                                    applicationContext
                                )

                                // The same extras string read above is parsed again, this time as
                                // a full PushMessageBuilder.
                                val pushExtras = map["extras"]
                                pushExtras?.let {

                                    var pushMessage: PushDispatcher.PushMessageBuilder? = null
                                    try {
                                        pushMessage =
                                            if(it.isNotEmpty()) {
                                                Gson().fromJson(
                                                    it,
                                                    PushDispatcher.PushMessageBuilder::class.java
                                                )
                                            }
                                            else {
                                                null
                                            }
                                    }
                                    catch (e: Exception) {
                                        // 解析に失敗した場合は通知しない
                                    }

                                    // A null message, from empty extras or a parse failure,
                                    // produces no notification.
                                    if(pushMessage != null) {
                                        notificationDispatcher.dispatch(pushMessage)
                                    }
                                }
                                //--- OPO ---
                            }
                        }
                    }
                }
            }
        }

        // Every message that got past the SFMC check reaches Repro, including smps and OPO
        // messages.
        Repro.markPushNotificationReceived(this, map)
        // A missing or empty rpr_title falls back to the app name.
        val title = if(map["rpr_title"] == null || map["rpr_title"]?.isEmpty() == true) resources.getString(R.string.app_name) else map["rpr_title"]?.takeIf { it.isNotEmpty() } ?: resources.getString(R.string.app_name)
        // A missing or empty rpr_body or rpr_url returns here, so no Repro notification is built
        // without both.
        val body = if(map["rpr_body"] == null || map["rpr_body"]?.isEmpty() == true) return else map["rpr_body"]?.takeIf { it.isNotEmpty() }
        val url = if(map["rpr_url"] == null || map["rpr_url"]?.isEmpty() == true) return else map["rpr_url"]?.takeIf { it.isNotEmpty() }

        // The random value is both the PendingIntent request code and the notification id; it may
        // be negative, and separate messages rarely collide.
        val nextInt = random.nextInt()
        val builder = NotificationCompat.Builder(this,
            com.lanretix.pass.launcher.x.push.PushType.PopinfoNew.chanelId)
        builder.setContentTitle(title)
        builder.setContentText(body)
        builder.setSmallIcon(R.drawable.ic_stat_notify)
        builder.setAutoCancel(true)
        builder.setColor(ContextCompat.getColor(this, R.color.ic_stat_notify))

        val intent = Intent(
            this, ShowUrlActivity::class.java
        ).apply {
            putExtra("body", body)
            putExtra("url", url)
            putExtra("pushHistoryType", PushType.REPRO.value)
            // pushHistoryId may be null when the message has no "repro" key, while the "repro"
            // extra is added only when present.
            putExtra("pushHistoryId", map["repro"])
            map["repro"]?.let { putExtra("repro", it) }
        }
        // The intent opens ShowUrlActivity directly, with no service route and no parent back
        // stack.
        val pendingIntent = PendingIntent.getActivity(
            this, nextInt,
            intent, PendingIntent.FLAG_IMMUTABLE
        )
        builder.setContentIntent(pendingIntent)


        // Without notification permission the Repro notification is skipped after all the setup
        // above.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            NotificationManagerCompat.from(
                this
            ).notify(nextInt, builder.build())
        }
    }


    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Each new FCM token is handed to Repro so it can address this device.
        Repro.setPushRegistrationID(token)
    }

    /**
     * Shared by all messages handled by this service instance to pick Repro notification ids.
     */
    val random = Random()

    /**
     * Decides which screen a tapped push opens and starts it from the given context.
     */
    object PushNavigator {
        @EntryPoint
        @InstallIn(SingletonComponent::class)
        interface LoginProvider {
            fun loginManager(): LoginManager
        }

        // Checks run in order, so the isExternalUrl test wins over the smps-app prefix. A null or
        // empty URL opens Main with no data.
        fun navigateForPush(context: Context, url: String?, isPush: Boolean) {
            val intent: Intent

            if (url.isNullOrEmpty()) {
                intent = Intent(context, Main::class.java)
            } else if (OpoNotificationService.isExternalUrl(url)) {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            } else if (url.startsWith("smps-app")) {
                intent = Intent(context, Main::class.java)
                intent.setData(Uri.parse(url))
                intent.putExtra("extra_is_push", true)
            } else {
                val scheme = Uri.parse(url).scheme
                if (scheme != "http" && scheme != "https") {
                    intent = Intent(context, Main::class.java)
                } else {
                    val onlineUri = Uri.Builder()
                        .scheme("smps-app")
                        .authority("webview")
                        .appendQueryParameter("url", url)
                        .appendQueryParameter("tab", "0")
                        .build()

                    intent = Intent(context, Main::class.java)
                    intent.setData(onlineUri)
                    intent.putExtra("extra_is_push", true)
                }
            }

            // Every route gets extra_is_resume, even the ACTION_VIEW intent for external URLs.
            intent.putExtra("extra_is_resume", true)
            // NEW_TASK is required because the context may be a service, not an activity;
            // CLEAR_TOP brings an existing instance forward instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

            if (isPush) {
                intent.putExtra("extra_is_push", true)
            }

            context.startActivity(intent)
        }
    }

    companion object {
        /**
         * Read-only view typed as the same object as readyEventRef; observers receive one Unit per
         * service creation or received message.
         */
        val readyEvent: MutableLiveData<Unit>
            /**
             * Global event emitter, triggered when the service is created and when a push is received.
             */
            get() = readyEventRef
        /**
         * A MutableLiveData shared process-wide, set on the main thread in onCreate and posted
         * from onMessageReceived.
         */
        val readyEventRef = MutableLiveData<Unit>()
    }
}
