/*
 * Reads and writes one persisted boolean flag through a Koin-injected LOLa holder, whose
 * completedTakeOver property is delegated to SharedPreferences through the boolean extension with
 * false passed in.
 */
package jp.bravovel.aupay.util.component

import android.content.SharedPreferences
import jp.bravovel.aupay.util.extension.boolean
import org.koin.core.component.inject
import timber.log.Timber

class LOLaComponent : BaseComponent() {

    class LOLa(sharedPreferences: SharedPreferences) {
        var completedTakeOver by sharedPreferences.boolean(false)
    }

    private val lolaInSharedPref by inject<LOLa>()

    fun loadCompletedTakeOverFlg(): Boolean = lolaInSharedPref.completedTakeOver

    /**
     * Logs first, then assigns the flag inside also, so the function returns the Unit from
     * Timber.d.
     */
    fun saveCompletedTakeOverFlg(flg: Boolean) =
        Timber.d("save CompletedTakeOverFlg: $flg").also { lolaInSharedPref.completedTakeOver = flg }
}
