/*
 * Keeps two tokens in a Koin-injected Vtkt holder. hashingToken is delegated to SharedPreferences
 * through the string extension, while token lives only as long as that holder instance. The load
 * functions read these fields, and each save function logs and then assigns.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences
import jp.bravovel.aupay.util.extension.string
import org.koin.core.component.inject
import timber.log.Timber

class VtktComponent : BaseComponent() {

    class Vtkt(sharedPreferences: SharedPreferences) {
        var hashingToken by sharedPreferences.string()

        // Held in memory only, not persisted.
        var token: String = ""
    }

    private val vtkt by inject<Vtkt>()

    fun loadHashingVtkt(): String = vtkt.hashingToken

    fun loadVtktToken(): String = vtkt.token

    /**
     * The log line prints the holder object, not the hashingVtkt argument.
     */
    fun saveHashingVtkt(hashingVtkt: String) =
        Timber.d("save Vtkt: $vtkt").also { vtkt.hashingToken = hashingVtkt }

    fun saveVtktToken(vtktToken: String) =
        Timber.d("save Vtkt: $vtkt").also { vtkt.token = vtktToken }
}
