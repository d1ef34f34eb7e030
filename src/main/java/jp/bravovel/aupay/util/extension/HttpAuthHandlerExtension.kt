package jp.bravovel.aupay.util.extension

import android.webkit.HttpAuthHandler

/*
 * Basic authentication asked for by the SDK's web pages. The SDK carries no credentials for the
 * development and Ponta portal servers, so the request is cancelled and the page reports the
 * failed authentication.
 */

fun HttpAuthHandler.basicAuthInDevelopment() {
    cancel()
}

fun HttpAuthHandler.basicAuthInPontaPortal() {
    cancel()
}
