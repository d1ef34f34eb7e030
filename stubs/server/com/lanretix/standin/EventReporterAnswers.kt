/*
 * Stand-in for the collection server of the bundled event reporter (com.ixmefen.android, used by
 * the old movie player's AccessAnalizer). The reporter puts a random four-digit balancer id first
 * in its paths, so the answers match by pattern: the config request (<id>/v4/appConfigRequest.xml)
 * opens a session in the legacy "<config>" form (session 1, collection 7, database_realtime_key,
 * licence, visitor id); an event batch (<id>/7/v4/postEvent/) is taken with an empty 200.
 */
package com.lanretix.standin

import okhttp3.mockwebserver.MockResponse

object EventReporterAnswers {

    fun register(server: StandInServer) {
        server.answer("\\d{4}/v4/appConfigRequest\\.xml") { _ ->
            MockResponse().setBody("<config>1;7;db1_rt1_key1;lic1;uvt1</config>")
        }
        server.answer("\\d{4}/7/v4/postEvent/") { _ -> MockResponse() }
    }
}
