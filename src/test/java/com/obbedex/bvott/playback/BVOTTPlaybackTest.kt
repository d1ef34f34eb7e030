package com.obbedex.bvott.playback

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.obbedex.bvott.playback.core.setting.SettingOption
import com.obbedex.bvott.playback.core.setting.SettingOptionGroup
import com.obbedex.bvott.playback.ui.mobile.error.ActionBehavior
import com.obbedex.bvott.playback.ui.mobile.error.OnErrorActionClickedListener
import com.obbedex.bvott.playback.ui.mobile.error.handle.DialogErrorHandleFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The video player part: a setting option group's round trip through serialization, and the
 * dialog error handle's actions.
 */
@RunWith(RobolectricTestRunner::class)
class BVOTTPlaybackTest {

    @Test
    fun anOptionGroupIsRestoredFromItsSerializedForm() {
        val group = SettingOptionGroup(
            "quality", "quality", arrayListOf(SettingOption("720", "720p", "quality", true))
        )
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(group) } }
        val restored = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).use { it.readObject() } as SettingOptionGroup
        assertEquals("quality", restored.id)
        assertEquals("720", restored.options.single().value)
    }

    @Test
    fun theDialogErrorHandleOffersExitThenRetry() {
        val listener = object : OnErrorActionClickedListener {
            override fun onErrorActionClicked(action: Enum<*>) {}
        }
        val factory = DialogErrorHandleFactory(ApplicationProvider.getApplicationContext<Application>(), listener)
        val actions = factory.createErrorHandle("100001").actions
        assertEquals(listOf("Exit" to ActionBehavior.EXIT, "Retry" to ActionBehavior.RETRY), actions)
    }
}
