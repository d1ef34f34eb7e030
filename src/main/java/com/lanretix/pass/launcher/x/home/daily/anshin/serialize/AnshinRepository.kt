/*
 * Fetches principal and attributes from a fixed endpoint and maps the parsed AnshinInfo into an
 * AnshinResult. request stores s.e(context) in vtkt, then hands off to the inherited request. The
 * authorization lambda in args reads vtkt each time it runs, so the X-Smps-Ticket header follows
 * the latest stored value.
 */
package com.lanretix.pass.launcher.x.home.daily.anshin.serialize

import android.content.Context

import androidx.compose.foundation.text.s

import com.lanretix.pass.launcher.x.any.http.RequestClient
import com.lanretix.pass.launcher.x.any.http.RequestX
import com.lanretix.pass.launcher.x.home.daily.anshin.AnshinInfo
import com.lanretix.pass.launcher.x.home.daily.anshin.AnshinResult

import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.network.sockets.SocketTimeoutException
import io.ktor.client.plugins.HttpRequestTimeoutException

class AnshinRepository : RequestClient<AnshinInfo, AnshinResult> {

    /**
     * Null until request is first called, and overwritten on each call.
     */
    private var vtkt: String? = null

    override val args: RequestX.Request2 = RequestX.Request2.create(
        url = "https://api.portal.example/v1/principal",
        authorization = { mapOf("X-Smps-Ticket" to vtkt) },
    )

    /**
     * A null response still yields an AnshinResult, with principal and attributes both null.
     */
    override val request: RequestX<AnshinInfo, AnshinResult> =
        RequestX.FACTORY.create(AnshinInfo::class.java) { _: Context, response: AnshinInfo? ->
            AnshinResult(principal = response?.principal(), attributes = response?.attributes())
        }

    override fun request(
        context: Context,
        onSuccess: (data: AnshinResult) -> Unit,
        onError: (response: RequestX.ErrorResponse<AnshinInfo>) -> Unit,
    ) {
        // Set before super.request so that headers built during this call use this call's value.
        vtkt = s.e(context)
        super.request(
            context = context,
            onSuccess = onSuccess,
            onError = onError,
        )
    }

    override fun cancel() {
        super.cancel()
    }

    fun Throwable.isTimeoutException(): Boolean =
        this is HttpRequestTimeoutException ||
                this is ConnectTimeoutException ||
                this is SocketTimeoutException

    override fun clear(context: Context) {
        // 何もしない
    }
}
