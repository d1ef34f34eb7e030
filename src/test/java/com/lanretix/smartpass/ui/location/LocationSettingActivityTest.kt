/*
 * Walks the location setting screen through its consent flow in a single activity. The screen
 * starts unset, and tapping the set button requests fine and coarse location. It stays unset after
 * a refusal and shows the set state with a release button once both permissions are granted. The
 * state is checked again after each pause and resume.
 */
package com.lanretix.smartpass.ui.location

import android.Manifest
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.testing.ComposeTree
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationSettingActivityTest {

    private val app = ApplicationProvider.getApplicationContext<SmapassApplication>()
    private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @Test
    fun consentIsAskedRefusalKeepsUnsetAndGrantShowsSet() {
        val controller = Robolectric.buildActivity(LocationSettingActivity::class.java).setup()
        val activity = controller.get()
        // The collected texts are passed as the failure message, so a failure shows what the
        // screen held.
        assertTrue(ComposeTree.texts().toString(), ComposeTree.texts().any { it.contains("位置情報が設定されていません") })

        ComposeTree.click("位置情報を設定する")
        val request = shadowOf(activity).lastRequestedPermission
        // assertArrayEquals compares in order, so the request must list fine location before
        // coarse location.
        assertArrayEquals(permissions, request.requestedPermissions)

        // Refused: the screen stays unset.
        activity.onRequestPermissionsResult(request.requestCode, permissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        controller.pause().resume()
        assertTrue(ComposeTree.texts().any { it.contains("位置情報が設定されていません") })

        // Granted in the system settings: on return the screen shows the set state.
        shadowOf(app).grantPermissions(*permissions)
        controller.pause().resume()
        val texts = ComposeTree.texts()
        assertTrue(texts.toString(), texts.any { it.contains("位置情報は設定済みです") })
        assertTrue(texts.any { it.contains("位置情報の設定を解除する") })
    }
}
