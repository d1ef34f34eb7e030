package com.lanretix.pass.launcher.sidebar

import android.content.pm.PackageInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The side bar's market entry rests on the bundled SDK's check (Galaxy) that the market app is installed. */
@RunWith(RobolectricTestRunner::class)
class SynapseUtilTest {

    @Test
    fun marketIsAvailableOnceInstalled() {
        val app = RuntimeEnvironment.getApplication()
        assertFalse(SynapseUtil.isMarketAppAvailable(app))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.lanretix.market" })
        assertTrue(SynapseUtil.isMarketAppAvailable(app))
    }
}
