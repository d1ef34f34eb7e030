/*
 * Applies one Uri to a receiver chosen by mode: modes 0 and 1 build a scheme through an
 * AppSchemeFactory, with mode 1 casting it to SmartpassAppScheme?; other modes copy query
 * parameters into analytics params.
 */
package com.lanretix.smartpass.appscheme

import android.net.Uri
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

class AppSchemeUriMapper(private val uri: Uri, private val mode: Int) : (Any?) -> Any? {

    override fun invoke(receiver: Any?): Any? = when (mode) {
        0 -> (receiver as AppSchemeFactory<*>).create(uri)
        1 -> (receiver as AppSchemeFactory<*>).create(uri) as SmartpassAppScheme?
        else -> (receiver as FirebaseAnalyticsEventParams).run {
            medId = uri.getQueryParameter("medid")
            srcId = uri.getQueryParameter("srcid")
            serial = uri.getQueryParameter("serial")
            branch = uri.getQueryParameter("branch")
        }
    }
}
