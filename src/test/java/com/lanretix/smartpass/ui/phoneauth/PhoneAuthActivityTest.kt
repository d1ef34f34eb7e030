package com.lanretix.smartpass.ui.phoneauth

import android.Manifest
import android.app.Activity
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.activity.AuPayActivity
import com.lanretix.testing.SignedIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The phone-line check as au PAY's entry asks for it, with SELa's API1/2/3 and the JWE check on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PhoneAuthActivityTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("phoneauth")
    }

    @After
    fun settle() = LaunchDriver.settle()

    /** Signed in on an au line (phone permission given), the au PAY entry opens the check and the user starts it. */
    private fun startCheck(): Activity {
        SignedIn.premium(LaunchDriver.app)
        shadowOf(LaunchDriver.app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS)
        val entry = LaunchDriver.start(AuPayActivity.newHomeIntent(LaunchDriver.app))
        val check = LaunchDriver.start(shadowOf(entry).nextStartedActivityForResult.intent)
        assertTrue(LaunchDriver.tap(check, check.getString(R.string.phone_auth_action_auth)))
        return check
    }

    private fun shown(activity: Activity, text: String) = LaunchDriver.waitFor { LaunchDriver.texts(activity).takeIf { text in it } }

    @Test
    fun lineCheckCompletes() {
        val check = startCheck()
        shown(check, check.getString(R.string.phone_auth_title_complete))
        assertTrue(standIn.server.requests.any { it.path == "/v1/validate-jwe" })
    }

    /** API2 answering 2: the screen's error with the SDK's code. */
    @Test
    fun anotherResultEndsInTheError() {
        standIn.serve("phoneauth-refused")
        try {
            val check = startCheck()
            val texts = shown(check, check.getString(R.string.phone_auth_title_error))
            assertTrue(texts.toString(), check.getString(R.string.phone_auth_error_code) + "2S-2" in texts)
        } finally {
            standIn.serve("phoneauth")
        }
    }
}
