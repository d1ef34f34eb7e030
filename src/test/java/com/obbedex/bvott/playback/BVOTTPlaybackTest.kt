/*
 * Three separate checks of the video player library: a SettingOptionGroup survives Java
 * serialization with its id and option value, the dialog error handle for code 100001 lists Exit
 * before Retry, and the dialog error UI shows an alert whose message joins details and code, then
 * reports itself hidden.
 */
package com.obbedex.bvott.playback

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.obbedex.bvott.playback.core.setting.SettingOption
import com.obbedex.bvott.playback.core.setting.SettingOptionGroup
import com.obbedex.bvott.playback.ui.mobile.error.ActionBehavior
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIConfig
import com.obbedex.bvott.playback.ui.mobile.error.OnErrorActionClickedListener
import com.obbedex.bvott.playback.ui.mobile.error.handle.DialogErrorHandleFactory
import com.obbedex.bvott.playback.ui.mobile.error.ui.DialogErrorUIFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The video player part: a setting option group's round trip through serialization, the dialog
 * error handle's actions and the dialog error UI.
 */
@RunWith(RobolectricTestRunner::class)
class BVOTTPlaybackTest {

    @Test
    fun anOptionGroupIsRestoredFromItsSerializedForm() {
        val group = SettingOptionGroup(
            "quality", "quality", arrayListOf(SettingOption("720", "720p", "quality", true))
        )
        // use() closes the object stream, which flushes it into the byte stream before
        // toByteArray() reads it; without that the bytes could be incomplete.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(group) } }
        val restored = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() } as SettingOptionGroup
        assertEquals("quality", restored.id)
        assertEquals("720", restored.options.single().value)
    }

    @Test
    fun theDialogErrorHandleOffersExitThenRetry() {
        // The listener does nothing, as only the offered actions are checked, not what a click
        // does.
        val listener = object : OnErrorActionClickedListener {
            override fun onErrorActionClicked(action: Enum<*>) {}
        }
        val factory = DialogErrorHandleFactory(ApplicationProvider.getApplicationContext<Application>(), listener)
        val actions = factory.createErrorHandle("100001").actions
        // Pairs compare by equality and lists by order, so a handle offering Retry first fails.
        assertEquals(listOf("Exit" to ActionBehavior.EXIT, "Retry" to ActionBehavior.RETRY), actions)
    }

    @Test
    fun theDialogErrorUIShowsTheErrorWithItsCodeAndHides() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ui = DialogErrorUIFactory().create(activity, ErrorUIConfig())
        ui.setTitle("Error")
        ui.setErrorDetails("Playback failed", "100001", true)
        ui.setActions(listOf("Exit" to ActionBehavior.EXIT, "Retry" to ActionBehavior.RETRY))
        // The panel is a bare FrameLayout that is never attached; the same one is passed to show
        // and hide.
        val panel = FrameLayout(activity)
        ui.show(panel)
        assertTrue(ui.isShowing())
        // The shown dialog is read through Robolectric's latest AlertDialog; with details
        // "Playback failed" and code "100001" the expected message is "Playback failed (100001)".
        assertEquals("Playback failed (100001)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ui.hide(panel)
        assertFalse(ui.isShowing())
    }
}
