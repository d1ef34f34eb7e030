package com.lanretix.market.alml.service

import android.content.Intent
import com.lanretix.pass.launcher.StandInRule
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The market library's licence service, which a client binds to ask for its licence. */
@RunWith(RobolectricTestRunner::class)
class ALMLServiceTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("market")
    }

    /**
     * The service starts the library's KSL store before it can hand out a binder; its native library is
     * absent here, so a binding client gets no binder and no licence request reaches the (refusing) server.
     */
    @Test
    fun bindStopsAtTheAbsentKslLibrary() {
        val error = assertThrows(LinkageError::class.java) {
            Robolectric.buildService(ALMLService::class.java, Intent(IOpenAppAuthorizeService::class.java.name))
                .create().bind()
        }
        // the link error itself, or (once the class failed in this run) the class that could not load
        assertTrue(error.toString(), generateSequence<Throwable>(error) { it.cause }.any { "KSL" in it.toString() })
        ShadowLooper.idleMainLooper()
        assertTrue(standIn.server.requests.none { it.path!!.contains("openlib/") })
    }
}
