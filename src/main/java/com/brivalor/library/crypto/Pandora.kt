/*
 * Exposes values read from a native library: pageSize as an Int and several Strings. The
 * properties have custom getters and no backing fields, so each read calls its native getter
 * again. initApp hands a Context to native code. No handle or other state is kept on the Kotlin
 * side, and the companion loads the library once, only logging a failure.
 */
package com.brivalor.library.crypto

import android.content.Context
import com.zalleto.karuta.playback.sdk.AsyncLogger
import com.zalleto.karuta.playback.sdk.PlayerStateObserver
import org.koin.java.KoinJavaComponent

class Pandora {

    /**
     * Nothing is cached here, so every read crosses into native code.
     */
    val pageSize: Int
        get() = _pageSize()

    val appsFlyerDevKey: String
        get() = _vW5CftDrfz()

    val KKIDProductionClientID: String
        get() = _u2FsdGVkX1()

    val KKIDStagingClientID: String
        get() = _zECIE6IpkE()

    val KKIDTestingClientID: String
        get() = _ugtSMFrmHV()


    val AIDLPartnerToken: String
        get() = _qGfBouO1rT()

    /**
     * A plain method that returns _llave's result directly, unlike the getter-backed properties
     * above.
     */
    fun llave(): String {
        return _llave()
    }

    private external fun _initApp(context: Context)

    fun initApp(context: Context){
        _initApp(context)
    }


    private external fun _pageSize(): Int

    private external fun _vW5CftDrfz(): String

    private external fun _u2FsdGVkX1(): String

    private external fun _zECIE6IpkE(): String

    private external fun _ugtSMFrmHV(): String

    private external fun _qGfBouO1rT(): String


    private external fun _llave(): String

    companion object {
        /**
         * Resolved from Koin before init runs; it is cast to AsyncLogger only when loadLibrary
         * throws.
         */
        private val logger : PlayerStateObserver = KoinJavaComponent.get(PlayerStateObserver::class.java)

        init {
            try {
                System.loadLibrary("Pandora")
            } catch (e: UnsatisfiedLinkError) {
                (logger as AsyncLogger).error(
                    "Karuta",
                    "Cannot load Pandora library"
                )
            }

        }
    }
}
