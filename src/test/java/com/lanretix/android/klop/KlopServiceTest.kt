package com.lanretix.android.klop

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.os.Looper
import com.lanretix.pass.launcher.klop.KlopUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * KLoP's location tracking as the app resumes it: the library of an app that holds the KLoP
 * agreement becomes master and starts KlopService, which locates, stores the fix in the app's
 * KlopProvider and watches a movement fence (LPGF) around it.
 */
@RunWith(RobolectricTestRunner::class)
class KlopServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(LocationManager::class.java)

    /** Runs KlopService on the intent the library or its Receiver started it with. */
    private fun runStartedService() {
        val intent = shadowOf(app).nextStartedService
        assertNotNull("KlopService was not started", intent)
        Robolectric.buildService(KlopService::class.java, intent).create().startCommand(0, 1)
    }

    private fun locate(latitude: Double, longitude: Double) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; accuracy = 30f; time = System.currentTimeMillis()
            extras = Bundle().apply { putString("networkLocationType", "cell") }
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun storedLatitudes(): List<Double> =
        app.contentResolver.query(Uri.parse("content://${app.packageName}.klopprovider/location"), null, null, null, null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getDouble(c.getColumnIndexOrThrow("LATITUDE")) else null }.toList()
        }

    /** The proximity alert of the movement fence, as LocationManager fires it. */
    private fun fenceAlert(entering: Boolean) {
        val alarm = Intent(KlopService.ACTION_ALARM, Util.getAlarmUri(TrackingBase.TRIGGER_HISTORY_LPGF), app, Receiver::class.java)
        val fence = PendingIntent.getBroadcast(app, 0, alarm, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        assertNotNull("no movement fence is armed", fence)
        fence.send(app, 0, Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, entering))
        shadowOf(Looper.getMainLooper()).idle()
        runStartedService()
    }

    @Test
    fun aLocationIsStoredAndLeavingTheMovementFenceLocatesAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        @Suppress("DEPRECATION") // the system keeps the battery state as a sticky broadcast
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80))
        // What the KLoP server's OK to addPermission leaves (KLoPLibProcessingEvent's listener); the
        // last upload is recent, so no upload to the KLoP server is due.
        Core.getInstance().registAgreement(app, app.packageName, 7, 2, "02.20.25", "ipdb-token", 0)
        Preference.putLong(app, "serverSendLatestTime", System.currentTimeMillis())

        KlopUtil.getKlopLib(app)
        runStartedService()
        locate(35.6812, 139.7671)
        assertEquals(listOf(35.6812), storedLatitudes())

        // still inside the fence: nothing is located
        fenceAlert(entering = true)
        locate(35.6900, 139.7000)
        assertEquals(listOf(35.6812), storedLatitudes())

        // out of the fence: a new fix is taken and stored
        fenceAlert(entering = false)
        locate(35.6900, 139.7000)
        assertEquals(listOf(35.6812, 35.6900), storedLatitudes())
    }

    @Test
    fun aStartWithoutAnActionIsIgnored() {
        Robolectric.buildService(KlopService::class.java, Intent(app, KlopService::class.java)).create().startCommand(0, 1)
    }
}
