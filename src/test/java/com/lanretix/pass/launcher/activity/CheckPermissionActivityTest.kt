/*
 * Runs CheckPermissionActivity for the camera permission, which the test application has not
 * granted. It runs once with only_check set and once without. Checking only ends the screen at
 * once with code 100 and the permission listed as denied. Asking only ends the screen once the
 * test hands back the permission answer.
 */
package com.lanretix.pass.launcher.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.lanretix.pass.launcher.preference.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CheckPermissionActivityTest {

    /**
     * setup() runs through resume, so the result or the permission request already exists when
     * this returns.
     */
    private fun start(onlyCheck: Boolean) = Robolectric.buildActivity(
        CheckPermissionActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CheckPermissionActivity::class.java)
            .putExtra("check_permission", Manifest.permission.CAMERA)
            .putExtra("only_check", onlyCheck)
    ).setup().get()

    /** A missing permission: only checking answers 100 with it denied; else it is asked for, and the answer ends the screen. */
    @Test
    fun missingPermissionIsReportedOrRequested() {
        val checked = start(onlyCheck = true)
        assertTrue(checked.isFinishing)
        assertEquals(100, shadowOf(checked).resultCode)
        assertEquals(arrayListOf(Manifest.permission.CAMERA), shadowOf(checked).resultIntent.getStringArrayListExtra("denied"))

        val asking = start(onlyCheck = false)
        // The recorded request keeps its request code, and the answer below reuses it so the
        // activity matches it.
        val request = shadowOf(asking).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The asked permission is also stored as a JSON array under RequestPermissions in the
        // app's preferences.
        assertEquals("[\"${Manifest.permission.CAMERA}\"]",
            PreferenceUtil.getPreferences(asking).getString("RequestPermissions", null))
        // Even with a denied answer the screen finishes with RESULT_OK and echoes the permission
        // in check_permission.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(asking.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(asking).resultCode)
        assertEquals(Manifest.permission.CAMERA, shadowOf(asking).resultIntent.getStringExtra("check_permission"))
    }
}
