package com.lanretix.pass.launcher.activity

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.lanretix.android.smartpass.R
import com.lanretix.testing.ComposeTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The au PAY system dialogs: the dialog type the intent names is shown, its confirm acts on it. */
@RunWith(RobolectricTestRunner::class)
class AuPayDialogActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun intent(type: String?) =
        Intent(app, AuPayDialogActivity::class.java).apply { if (type != null) putExtra("EXTRA_DIALOG_TYPE", type) }

    @Test
    fun logoutConfirmationShowsItsTextAndOpensLogout() {
        val activity = Robolectric.buildActivity(AuPayDialogActivity::class.java, intent("CONFIRM_LOGOUT")).setup().get()
        val texts = ComposeTree.texts()
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.au_pay_logout_confirm_dialog_title)))
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.au_pay_logout_confirm_dialog_message)))
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.no)))

        ComposeTree.click(app.getString(R.string.yes))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LogoutActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun unknownOrMissingTypeFinishesWithoutDialog() {
        assertTrue(Robolectric.buildActivity(AuPayDialogActivity::class.java, intent("OTHER")).setup().get().isFinishing)
        assertTrue(Robolectric.buildActivity(AuPayDialogActivity::class.java, intent(null)).setup().get().isFinishing)
    }
}
