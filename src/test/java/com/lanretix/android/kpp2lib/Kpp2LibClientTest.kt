package com.lanretix.android.kpp2lib

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import androidx.work.ListenableWorker.Result
import com.google.firebase.messaging.FirebaseMessagingService
import com.lanretix.android.kpp2lib.internal.Client
import com.lanretix.android.kpp2lib.internal.datastore.Shared
import com.lanretix.android.kpp2lib.internal.task.TaskForceProvisioning
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.activity.LogoutActivity
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.smartpass.push.PushChannel
import com.lanretix.smartpass.push.PushFirebaseMessagingService
import com.lanretix.smartpass.worker.OpoPushPermissionWorker
import com.lanretix.testing.ComposeTree
import com.lanretix.testing.SignedIn
import com.lanretix.testing.Workers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The push client's provisioning: the OPO permission worker registers the device's push token
 * with the signed-in ID token, which lets OPO pushes through; logout deregisters it.
 */
@RunWith(RobolectricTestRunner::class)
class Kpp2LibClientTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("settings")
    }

    @After
    fun settle() = LaunchDriver.settle()

    /**
     * Each body is read from a clone, so the recorded buffer stays unread and later calls can read
     * it again as the request count grows from one to two.
     */
    private fun provisioningRequests() =
        standIn.server.requests.filter { it.path == "/provi/v1/lola" }.map { JSONObject(it.body.clone().readUtf8()) }

    /**
     * Looks the client up through the factory on every call instead of caching it, so each poll
     * reads its current state.
     */
    private fun state() = Kpp2LibClient.Factory.getInstance(LaunchDriver.app).client.getState()

    @Test
    fun permissionWorkerProvisionsAndLogoutDeprovisions() {
        val app = LaunchDriver.app as SmapassApplication
        // The library's server setting (KPP2LibServerUrl meta-data) points at the stand-in.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData
            .putString("KPP2LibServerUrl", standIn.server.baseUrl + "provi/v1/lola")
        // Sign-in and token must be in place before the worker runs; the assertions below expect
        // this token and "id" as the ID token the premium sign-in leaves.
        SignedIn.premium(app)
        app.appPrefs.setFcmToken("fcm-1")

        // The worker's success alone does not show provisioning has finished, so the state is
        // polled, and single() fails if more than one provisioning request was sent.
        assertEquals(Result.success(), Workers.run(app, OpoPushPermissionWorker::class.java))
        ComposeTree.waitUntil { state() == Client.State.PROVISIONED }
        val provi = provisioningRequests().single()
        assertEquals("provi", provi.getString("request"))
        assertEquals("fcm-1", provi.getString("device_token"))
        assertEquals("id", provi.getString("id_token"))

        // Provisioned, the app shows an OPO push that FCM hands it.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The assertion on android.title shows the notification title comes from key b.
        val opo = """{"a":"OPO_5","b":"お得情報","c":"本日限定","d":"https://opo.example/5","e":null,"f":null,"KPPSerialID":"s5","KPPPushTime":"20260101000000"}"""
        Robolectric.buildService(PushFirebaseMessagingService::class.java,
            Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("extras", opo)).create().startCommand(0, 1)
        // single() also checks that the push produced exactly one notification, on the popinfo-new
        // channel.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(PushChannel.PopinfoNew.chanelId, shown.channelId)
        assertEquals("お得情報", shown.extras.getString("android.title"))

        // Logout deregisters the token the provisioning stored.
        LaunchDriver.start(LogoutActivity.createIntent(app, false))
        // Waits for both the second request and the UNPROVISIONED state, since neither is
        // guaranteed to be seen first.
        ComposeTree.waitUntil { provisioningRequests().size == 2 && state() == Client.State.UNPROVISIONED }
        val deprovi = provisioningRequests().last()
        assertEquals("deprovi", deprovi.getString("request"))
        assertEquals("fcm-1", deprovi.getString("device_token"))
        // Both keys the library keeps the token under read back empty after deprovisioning.
        assertEquals("", Shared.getString2(app, "key_p_dt"))
        assertEquals("", Shared.getString2(app, "key_d_failed_dt"))
    }

    @Test
    fun forceProvisioningTaskIsBuiltAndAlwaysProvisions() {
        val app = LaunchDriver.app
        // A fresh Client supplies the server URL, and its inner ClientCallback wraps a no-op
        // listener; shouldExecute is true here with no provisioning run before.
        val client = Client(app)
        val callback = client.ClientCallback(object : Kpp2LibClient.Callback {
            override fun onResult(result: Kpp2LibClient.Result) {}
        })
        val task = TaskForceProvisioning(app, client.serverUrl, client, "id", "fcm-1", callback)
        assertTrue(task.shouldExecute())
    }
}
