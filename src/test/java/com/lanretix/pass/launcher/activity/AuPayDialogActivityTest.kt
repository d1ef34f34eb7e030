/*
 * Checks which dialog AuPayDialogActivity shows for the type an intent carries in
 * EXTRA_DIALOG_TYPE, and what its buttons start. Screen texts are gathered with
 * ComposeTree.texts() and buttons are pressed with ComposeTree.click by their string resource. The
 * last test sends messages through AuPayFacade.sendMessageToApp, catches the intent that the next
 * resumed plain Activity starts and builds the dialog from that intent. Started activities are
 * read from either the dialog's shadow or the application's shadow queue.
 */
package com.lanretix.pass.launcher.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.testing.ComposeTree
import jp.bravovel.aupay.util.AuPayFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The au PAY system dialogs: the dialog type the intent names is shown, its confirm acts on it. */
@RunWith(RobolectricTestRunner::class)
class AuPayDialogActivityTest {

    /**
     * The application context builds the intents and resolves the strings, and its shadow catches
     * activities started outside a dialog's own shadow.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * With a null type the extra is left out entirely, so a missing extra is tested apart from an
     * unknown value such as "OTHER".
     */
    private fun intent(type: String?) =
        Intent(app, AuPayDialogActivity::class.java).apply { if (type != null) putExtra("EXTRA_DIALOG_TYPE", type) }

    @Test
    fun logoutConfirmationShowsItsTextAndOpensLogout() {
        // setup() drives the activity through create, start and resume, so the dialog is composed
        // before its texts are read.
        val activity = Robolectric.buildActivity(AuPayDialogActivity::class.java, intent("CONFIRM_LOGOUT")).setup().get()
        val texts = ComposeTree.texts()
        // Each assertion passes the collected texts as its message, so a failure shows what was on
        // screen.
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.au_pay_logout_confirm_dialog_title)))
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.au_pay_logout_confirm_dialog_message)))
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.no)))

        ComposeTree.click(app.getString(R.string.yes))
        // The confirm starts from the dialog itself, so its shadow holds the started
        // LogoutActivity intent.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LogoutActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun unknownOrMissingTypeFinishesWithoutDialog() {
        // An unknown type and an absent extra both leave the activity finishing by the end of
        // setup.
        assertTrue(Robolectric.buildActivity(AuPayDialogActivity::class.java, intent("OTHER")).setup().get().isFinishing)
        assertTrue(Robolectric.buildActivity(AuPayDialogActivity::class.java, intent(null)).setup().get().isFinishing)
    }

    @Test
    fun reLoginAndUpdateAskedByTheSdkShowOnTheNextResume() {
        // The SDK's message is kept by the app's manager; the next resumed activity opens the dialog, once.
        fun resumeAfter(message: AuPayFacade.AuPayMessage): ActivityController<AuPayDialogActivity> {
            AuPayFacade.sendMessageToApp(message)
            // The first resumed Activity should start the dialog intent; the second resume at the
            // next line must start nothing, so the message opens one dialog only.
            val shown = shadowOf(Robolectric.buildActivity(Activity::class.java).setup().get()).nextStartedActivity
            assertNull(shadowOf(Robolectric.buildActivity(Activity::class.java).setup().get()).nextStartedActivity)
            // The captured intent is used as-is, so whatever extras the app put on it reach the
            // dialog.
            return Robolectric.buildActivity(AuPayDialogActivity::class.java, shown).setup()
        }

        // Re-login: title and login button (no link pending); login restarts through the version check.
        val reLogin = resumeAfter(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT)
        var texts = ComposeTree.texts()
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.au_pay_re_login_dialog_title)))
        // pendingMessage is unset at this point, so the message text must be absent.
        assertFalse(texts.toString(), texts.contains(app.getString(R.string.au_pay_re_login_dialog_message)))
        ComposeTree.click(app.getString(R.string.au_pay_re_login_dialog_positive_button))
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(CheckVersionActivity::class.java.name, restart.component!!.className)
        // The restart through CheckVersionActivity carries extra_request_login set to true.
        assertTrue(restart.getBooleanExtra("extra_request_login", false))
        reLogin.destroy()

        // Update: with the link au PAY was opened for, the link opens it in the browser and closes.
        (app as SmapassApplication).auPayManager.pendingMessage = "https://aupay.bravovel.jp/?cid=C1"
        val update = resumeAfter(AuPayFacade.AuPayMessage.MSG_REQUIRED_UPDATE_SDK)
        texts = ComposeTree.texts()
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.au_pay_required_update_dialog_title)))
        // The update dialog's link is labelled with the re-login message string, so that resource
        // is clicked here.
        ComposeTree.click(app.getString(R.string.au_pay_re_login_dialog_message))
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(Uri.parse("https://aupay.bravovel.jp/?cid=C1"), browser.data)
        assertTrue(update.get().isFinishing)
        update.destroy()

        // An unavailable SDK asks for the same dialog; its OK just closes it.
        val unavailable = resumeAfter(AuPayFacade.AuPayMessage.MSG_UNAVAILABLE_SDK).get()
        ComposeTree.click(app.getString(R.string.dialog_button_ok))
        assertTrue(unavailable.isFinishing)
        // An empty application queue shows that OK started nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
