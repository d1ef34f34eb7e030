package com.lanretix.smartpass.push

import com.google.firebase.messaging.RemoteMessage
import com.lanretix.pass.launcher.common.LogUtil
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.json.JSONObject

/**
 * Receives FCM messages and hands each to its handler: Marketing Cloud (Shinryuu), NAVITIME and
 * weather ("extras" with "smps_type"), OPO (other "extras"), then Repro, which every message reaches.
 */
@AndroidEntryPoint
class PushFirebaseMessagingService : Hilt_PushFirebaseMessagingService() {

    @Inject
    lateinit var naviPushHandler: NaviPushHandler

    @Inject
    lateinit var weatherPushHandler: WeatherPushHandler

    @Inject
    lateinit var opoPushHandler: OpoPushHandler

    @Inject
    lateinit var reproPushHandler: ReproPushHandler

    @Inject
    lateinit var shinryuuPushHandler: ShinryuuPushHandler

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val data = message.data
        if (shinryuuPushHandler.handle(data)) {
            return
        }

        val extras = data["extras"]
        // A plain substring test on the raw JSON, as the server marks these pushes.
        if (extras != null && extras.contains("smps_type")) {
            //smps_type を含む Push (NAVITIME / 天気) の処理
            val payload = try {
                JSONObject(extras)
            } catch (e: Exception) {
                LogUtil.stackTrace(e)
                null
            }
            if (payload != null) {
                val title = payload.optString("title").takeIf { it.isNotEmpty() }
                val body = payload.optString("body").takeIf { it.isNotEmpty() }
                val url = payload.optString("url").takeIf { it.isNotEmpty() }
                // Any smps_type other than "navitime" is a weather push.
                if (payload.optString("smps_type") == "navitime") {
                    naviPushHandler.handle(title, body, url)
                } else {
                    weatherPushHandler.handle(title, body, url)
                }
            }
        } else if (extras != null) {
            // kpp2 (OPO) Push
            opoPushHandler.handle(extras)
        }

        reproPushHandler.handle(data)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        reproPushHandler.onNewToken(token)
    }
}
