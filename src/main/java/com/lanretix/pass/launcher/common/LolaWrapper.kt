/*
 * An injected singleton that calls initialize on the shared auIdLoginLOLa.instance when it is
 * constructed, and also keeps a separate auIdLoginLOLa object in lola. Its companion turns LOLa
 * result codes into HandlingType for the three callback classes. When that returns null, the
 * callbacks resume with an exception instead of an Error result.
 */
package com.lanretix.pass.launcher.common

import android.app.Application
import com.lanretix.android.lola.auIdLoginLOLa
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LolaWrapper @Inject constructor(application: Application) {

    val lola: auIdLoginLOLa = auIdLoginLOLa()

    init {
        auIdLoginLOLa.instance.initialize(application, "YOUR_LOLA_CLIENT_ID")
    }


    companion object {
        /**
         * LOLa のレスポンスコードを HandlingType に変換する
         */
        internal fun mapErrorToHandlingType(
            wrapper: LolaWrapper,
            errorResponse: auIdLoginLOLa.Result
        ): HandlingType? = when (errorResponse.code) {
            // Code 0 and any unlisted code map to null, and the callbacks then resume with an
            // IllegalStateException.
            0 -> null
            // Codes 1 to 9 and 53 all map to HandlingType.Other.
            1, 2, 3, 4, 5, 6, 7, 8, 9,
            -> HandlingType.Other

            // Codes 10, 52 and 55 all lead to DeleteData. 51 shows text, 54 cancels and 56 asks
            // for authentication again.
            10 -> HandlingType.DeleteData
            51 -> HandlingType.DisplayText
            52 -> HandlingType.DeleteData
            53 -> HandlingType.Other
            54 -> HandlingType.Cancel
            55 -> HandlingType.DeleteData
            56 -> HandlingType.Authentication
            else -> null
        }
    }


}
