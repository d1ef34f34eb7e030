/*
 * Stand-in for the market licence server of the market library (com.lanretix.market,
 * TelegramBase: paths openlib/...). It always refuses: every licence request (postLicenseAuth,
 * getMarketAuth, getLatestMarketAuth, getBuContractStatus, getSubId) is answered with result code
 * 535, the server's "licence refused", so the library's refusal path runs (LicenseAuthorize:
 * licence error screen and -4 to the client). Only the version check, which comes first, answers
 * 0 with no forced update and the request limits the library reads, so that the check reaches the
 * licence request.
 */
package com.lanretix.standin

import okhttp3.mockwebserver.MockResponse

object MarketLicenceAnswers {

    private const val XML = "text/xml; charset=utf-8"

    fun register(server: StandInServer) {
        server.answer("openlib/.*") { _ ->
            MockResponse().addHeader("Content-Type", XML).setBody(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><result><code>535</code>" +
                    "<messages><message>License refused.</message></messages></result></root>"
            )
        }
        server.answer("openlib/checkVersion") { _ ->
            MockResponse().addHeader("Content-Type", XML).setBody(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><result><code>0</code><messages></messages></result>" +
                    "<versionup><must>false</must><need>false</need><license>true</license><version>1</version></versionup>" +
                    "<setting><control_request_interval>10</control_request_interval>" +
                    "<control_request_count>10</control_request_count></setting></root>"
            )
        }
    }
}
