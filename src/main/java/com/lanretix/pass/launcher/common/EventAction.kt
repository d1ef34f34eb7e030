/*
 * Puts four callbacks behind one Function1. Modes 0, 1 and 2 send a LOLa login error to the
 * analytics component passed in, each with its own LOLaErrorType. Mode 3 acts as a predicate over
 * pending cookie edits.
 */
package com.lanretix.pass.launcher.common

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent

// Modes 0-2 report a LOLa login error; mode 3 matches pending cookie data by domain and key.
class EventAction : Function1<Any, Any?> {
    private val mode: Int
    /**
     * Holds an Int? in modes 0-2 and a String in mode 3, and invoke casts it to match the mode.
     */
    private val key: Any?
    private val domain: String

    constructor(mode: Int, domain: String, key: Int?) {
        this.mode = mode
        this.key = key
        this.domain = domain
    }

    constructor(domain: String, key: String) {
        this.mode = 3
        this.domain = domain
        this.key = key
    }

    /**
     * Returns Unit for the reporting modes and a Boolean match for mode 3. p1 must be of the type
     * the mode expects.
     */
    override fun invoke(p1: Any): Any? = when (mode) {
        0 -> {
            (p1 as FirebaseAnalyticsEventComponent).error.onErrorCustomLola("LOLaログイン", FirebaseAnalyticsEventComponent.LOLaErrorType.GetAuthTokenLOLa, (key as Int?)?.toString(), domain)
            Unit
        }
        1 -> {
            (p1 as FirebaseAnalyticsEventComponent).error.onErrorCustomLola("LOLaログイン", FirebaseAnalyticsEventComponent.LOLaErrorType.RequestAuthentication, (key as Int?)?.toString(), domain)
            Unit
        }
        2 -> {
            (p1 as FirebaseAnalyticsEventComponent).error.onErrorCustomLola("LOLaログイン", FirebaseAnalyticsEventComponent.LOLaErrorType.RefreshAuthTokenLogin, (key as Int?)?.toString(), domain)
            Unit
        }
        else -> (p1 as DefaultAppCookieManager.Editor.PendingData).run { this.domain.value == this@EventAction.domain && this.key.value == this@EventAction.key as String }
    }
}
