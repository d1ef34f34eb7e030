package com.lanretix.market.logic.telegram

import com.lanretix.market.exception.ContinuableException
import com.lanretix.market.util.KStaticInfo
import com.lanretix.pass.launcher.StandInRule
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import java.net.SocketException
import org.junit.Assert.assertTrue
import org.junit.Assert.assertThrows
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The market library's requests to its licence server (stand-in). */
@RunWith(RobolectricTestRunner::class)
class TelegramServiceTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("market")
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * The version check the licence flow starts with (as the library's service and activities set it up):
     * a dropped connection is tried once more, and a second drop gives up. The licence request itself
     * needs the device-info native library, which is absent here.
     */
    @Test
    fun droppedConnectionIsRetriedOnce() {
        KStaticInfo.initialize(app)
        standIn.server.answer("openlib/checkVersion") { MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) }
        val start = System.currentTimeMillis()
        val gaveUp = assertThrows(ContinuableException::class.java) {
            TelegramService().getXMLOverConnection(app, TelegramCheckVersion(app, TelegramCheckVersion.LogicParameterForCheckVersion()))
        }
        val elapsed = System.currentTimeMillis() - start
        assertTrue(gaveUp.cause is SocketException)
        // one retry, 3 s after the first drop, and no second one
        assertTrue("$elapsed ms", elapsed in 3000..5999)
    }
}
