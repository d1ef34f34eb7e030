package com.lanretix.remotellmodule.receiver

import android.Manifest
import android.content.Intent
import android.telephony.TelephonyManager
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * The remote-lock boot receiver (manifest, BOOT_COMPLETED): it registers the device's number only
 * from the carrier's own app, so in this app a boot starts no registration and no service.
 */
@RunWith(RobolectricTestRunner::class)
class RLLBootReceiverTest {

    @Test
    fun bootInThisAppRegistersNothing() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setLine1Number("09012345678")
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName)
        assertTrue(shadowOf(app).getReceiversForIntent(boot).any { it is RLLBootReceiver })

        app.sendBroadcast(boot)
        ShadowLooper.idleMainLooper()

        val said = ShadowLog.getLogsForTag("BroadcastReceiver").map { it.msg }
        assertTrue(said.contains("i am ${app.packageName}, not target for sending DeviceInfo."))
        assertTrue(said.none { it.startsWith("Post to") })
        assertNull(shadowOf(app).nextStartedService)
    }
}
