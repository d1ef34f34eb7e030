package com.lanretix.android.ast.client.scheme

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.lanretix.android.ast.client.login.LoginActivity
import com.lanretix.pass.launcher.application.SmapassApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The au ID setting scheme opens the login library's screen for what the link asks, then closes. */
@RunWith(RobolectricTestRunner::class)
class AuIdSettingAndPasswordChangeSchemeActivityTest {

    private val app = ApplicationProvider.getApplicationContext<SmapassApplication>()

    private fun open(link: String): Intent? {
        val activity = Robolectric.buildActivity(
            AuIdSettingAndPasswordChangeSchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)),
        ).setup().get()
        assertTrue(activity.isFinishing)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun reminderLinkStartsPasswordRecoveryAndOtherLinksTheLogin() {
        val recovery = open("control-auoneidsetting://application.start?via=reminder")!!
        assertEquals(LoginActivity::class.java.name, recovery.component?.className)
        assertEquals("passwordRecoveryFromScheme", recovery.getStringExtra("loginRequest"))
        assertTrue(recovery.getBooleanExtra("loginRequestFromScheme", false))

        // Without a query and not signed in to au ID: the sign-in.
        val login = open("control-auoneidsetting://application.start")!!
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals("getAuthTokenFromScheme", login.getStringExtra("loginRequest"))

        // Another host, or a parameter the scheme doesn't know, opens nothing.
        assertNull(open("control-auoneidsetting://elsewhere?via=reminder"))
        assertNull(open("control-auoneidsetting://application.start?via=mail"))
    }
}
