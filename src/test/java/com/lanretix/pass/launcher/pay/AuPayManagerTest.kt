/*
 * Builds AuPayDialogActivity to get its AuPayManager, which sets the payment SDK up. It then calls
 * the SDK's info-inquiry repository, taken from the SDK's isolated Koin container, against a
 * server started on the files under src/test/resources/standin/pay. One test reads the one-time
 * code fields and the form the server received. Another stops the SDK so a resumed inquiry asks
 * for a token refresh, and the SDK's refresh callback turns the manager's dialog type to RE_LOGIN.
 * The third changes the stored line type and checks isLineEligible.
 */
package com.lanretix.pass.launcher.pay

import com.lanretix.pass.launcher.activity.AuPayDialogActivity
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.standin.StandInServer
import java.io.File
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState
import jp.bravovel.aupay.data.repository.AuPayInfoInquiryRepository
import jp.bravovel.aupay.data.source.remote.api.request.AuPayInfoInquiryRequest
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.core.IsolatedKoinContext
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** au PAY: the app's manager sets the SDK up; its top-screen inquiry gives the barcode screen data. */
@RunWith(RobolectricTestRunner::class)
class AuPayManagerTest {

    /**
     * Each call builds and resumes a new activity, so the SDK setup has run before any inquiry;
     * every test calls this first.
     */
    private fun manager(): AuPayManager =
        Robolectric.buildActivity(AuPayDialogActivity::class.java).setup().get().auPayManager

    /**
     * runBlocking makes the suspend inquiry synchronous; resume is passed through, and both
     * request flags are "1".
     */
    private fun inquiry(resume: Boolean) = runBlocking {
        IsolatedKoinContext.koin.get<AuPayInfoInquiryRepository>()
            .auPayInfoInquiry(resume, AuPayInfoInquiryRequest(getUserFlg = "1", getQrCodeFlg = "1"))
    }

    @Test
    fun topScreenInquiryGivesTheOneTimeCodes() {
        manager()
        // An auth token is set before the inquiry; the second argument is null.
        AuPayFacade.setAuthToken("test-vtkt", null)
        val model = inquiry(resume = false)
        assertTrue(model.resultsSuccess)
        assertEquals("2712345678901234", model.onetimeCodeItem!!.onetmBarCd)
        assertEquals("P0001", model.onetimeCodeItem!!.paySerNo)
        // last picks the newest request on the inquiry path, the one this test sent; its body is
        // the form-encoded request, checked for the QR flag.
        val form = server.requests.last { it.path == "/v1/au_pay_top_screen_inquiry" }.body.readUtf8()
        assertTrue(form, form.contains("getQrCodeFlg=1"))
    }

    @Test
    fun refusedTokenAsksForRefreshAndTheAppAsksForReLogin() {
        val manager = manager()
        // With the SDK stopped, the resumed inquiry returns a magi item in the NEED_REFRESH_TOKEN
        // state instead of data.
        AuPayFacade.stopSDK()
        assertEquals(MagiState.NEED_REFRESH_TOKEN, inquiry(resume = true).magiItem!!.magiState)

        AuPayFacade.sendRefreshVtktToApp()
        assertEquals(AuPayDialogActivity.DialogType.RE_LOGIN, manager.dialogType)
    }

    @Test
    fun lineCheckRunsUntilAnotherLineIsSaved() {
        val manager = manager()
        val app = manager.application
        // Each setLoginData call replaces the stored login status; across the three calls only the
        // line type changes.
        AppRepository.setLoginData(app, LoginStatus.Premium(LoginStatus.LineType.Uq, false, "2020-01-01", null))
        assertTrue(manager.isLineEligible())

        AppRepository.setLoginData(app, LoginStatus.Premium(LoginStatus.LineType.Other, false, "2020-01-01", null))
        assertFalse(manager.isLineEligible())
        assertEquals("-1", manager.appPreferences.getLastDeepLink())

        // The saved value ends the check, also for an au line.
        AppRepository.setLoginData(app, LoginStatus.Premium(LoginStatus.LineType.Au, false, "2020-01-01", null))
        assertFalse(manager.isLineEligible())
    }

    companion object {
        /**
         * lateinit because startServer sets it before any test reads server.requests.
         */
        lateinit var server: StandInServer

        @JvmStatic @BeforeClass
        fun startServer() { server = StandInServer(File("src/test/resources/standin/pay")).start() }

        @JvmStatic @AfterClass
        fun stopServer() { runCatching { server.shutdown() } }
    }
}
