package com.lanretix.pass.launcher.klop

import android.content.BroadcastReceiver
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.lanretix.pass.launcher.preference.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The manifest's package-replaced receiver: an update of the KLoP app asks the au ID library for
 * the KLoP token. Not signed in to au ID, the library refuses (code 4) and KLoP stays off.
 */
@RunWith(RobolectricTestRunner::class)
class VersionUpReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun replaced(pkg: String): List<String> {
        ShadowLog.clear()
        val intent = Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:$pkg"))
        // Android hands the system broadcast to the receivers whose manifest filter matches it.
        for (info in app.packageManager.queryBroadcastReceivers(intent, 0)) {
            (Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, intent)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowLog.getLogsForTag("VersionUpReceiver").map { it.msg }
    }

    @Test
    fun klopUpdateAsksTheTokenAndOtherPackagesAreIgnored() {
        assertTrue("getToken: code=4" in replaced("com.lanretix.android.klop"))
        assertFalse(PreferenceUtil.getPreferences(app).getBoolean("klop_enabled", false))

        // The receiver gets it and asks nothing.
        assertEquals(listOf("onReceive"), replaced("com.example.other").map { it.substringBefore(":") })
    }
}
