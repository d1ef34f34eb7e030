/*
 * Declares one operation, getTelasaUpsell, which takes no arguments and returns nothing.
 */
package com.lanretix.pass.launcher.http.video

interface TelasaUpsellRepository {
    fun getTelasaUpsell()
}
