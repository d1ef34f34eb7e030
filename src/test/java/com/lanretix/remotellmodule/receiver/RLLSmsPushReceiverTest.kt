package com.lanretix.remotellmodule.receiver

import android.content.Intent
import android.util.Base64
import com.lanretix.remotellmodule.services.RLLServiceBase
import com.lanretix.remotellmodule.services.ringer.RLLRingerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The remote-control push (test WAP action, as the manifest declares it): it starts the service the message asks for. */
@RunWith(RobolectricTestRunner::class)
class RLLSmsPushReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun push(body: String): Intent? {
        val data = "hunshitsu/" + Base64.encodeToString(body.toByteArray(), Base64.NO_WRAP)
        app.sendBroadcast(Intent("com.lanretix.remotellmodule.RLL_MODULE_INTENT_TEST_WAP_PUSH_RECEIVED_ACTION")
            .setPackage(app.packageName).putExtra("data", data.toByteArray()))
        ShadowLooper.idleMainLooper()
        return shadowOf(app).nextStartedService
    }

    @Test
    fun ringRequestStartsTheRinger() {
        val started = push("1234567890123456789" + "04")!!
        assertEquals(RLLRingerService::class.java.name, started.component!!.className)
        assertEquals("1234567890123456789", started.getStringExtra(RLLServiceBase.EXTRA_OPERATION_HISTORY_ID))
    }

    /** Lock (with its PIN) is for the carrier's own app only, and a short history id is refused: nothing starts. */
    @Test
    fun lockAndMalformedRequestsStartNothing() {
        assertNull(push("1234567890123456789" + "02" + "1234"))
        assertNull(push("12345" + "04"))
    }
}
