/*
 * Checks WalletManager's point inquiry against a StandInServer built from the pay resource folder.
 * A first call returns the parsed points and sends the signed-in VTKT header, a call while the
 * server answers 500 returns the same result from the cache, and after clearCache an inquiry with
 * an empty argument returns Invalid.
 */
package com.lanretix.smartpass.wallet

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.lanretix.standin.StandInServer
import com.lanretix.testing.SignedIn
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wallet: the Ponta point inquiry, kept in the cache that a failed inquiry falls back on. */
@RunWith(RobolectricTestRunner::class)
class WalletManagerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /** The app's single WalletManager, as its Hilt component holds it. */
    @Suppress("UNCHECKED_CAST")
    private fun walletManager(): WalletManager {
        // The application is Hilt's component manager; walletManagerProvider is a private field of
        // the generated component, so reflection with isAccessible reads it, and get() returns the
        // instance that component holds.
        val component = (app as GeneratedComponentManager<*>).generatedComponent()
        val provider = component.javaClass.getDeclaredField("walletManagerProvider").apply { isAccessible = true }.get(component)
        return (provider as dagger.internal.Provider<WalletManager>).get()
    }

    @Test
    fun pointInquiryIsCachedAndServesWhenTheServerFails() = runBlocking {
        SignedIn.premium(app)
        val wallet = walletManager()
        val expected = WalletInquiryResult.Success(totalPoint = 500, auIdPoint = 500, pontaPoint = 300, auMarketPoint = 200, pontaLink = true)
        assertEquals(expected, wallet.getWalletInquiry("ポイント"))
        assertEquals("test-vtkt", server.requests.last { it.path == "/v1/get-ponta-point" }.getHeader("x-flamingo-vtkt"))

        // From here on the point path answers 500, so an equal result can only come from the
        // cache.
        server.answer("v1/get-ponta-point") { MockResponse().setResponseCode(500) }
        assertEquals(expected, wallet.getWalletInquiry("ポイント"))
        assertEquals(expected, wallet.getValidWalletCache())

        wallet.clearCache()
        assertEquals(WalletInquiryResult.Invalid, wallet.getWalletInquiry(""))
    }

    companion object {
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/pay")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
