package jp.bravovel.aupay.util.helper

import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState
import jp.bravovel.aupay.util.component.VtktComponent

import timber.log.Timber

/**
 * Two checks on the session. isInvalidToken tells whether a stored token is present, either
 * through LOLaHelper or through VtktComponent. validateErrorFromMagiItemResponse maps a MagiItem's
 * state to a result and, on failure, to one listener callback.
 */
object MagiHelper {
    fun isInvalidToken(): Boolean {
        // The token counts as invalid unless a branch below proves otherwise.
        var isInvalidToken = true
        if (LOLaHelper.isEnable) {
            val secureString = LOLaHelper.loadVTKT()

            with(LOLaHelper) {
                // A failed LOLa load leaves the token invalid. A successful load sets the result
                // from isNoData, and VtktComponent is not consulted on this path.
                if (secureString.result.isSuccess()) {
                    isInvalidToken = secureString.isNoData
                }
            }
        } else if (VtktComponent().loadVtktToken().isNotEmpty()) {

            isInvalidToken = false
        }
        return isInvalidToken
    }

    /**
     * MagiItem(Magiレスポンスの共通クラス)に問題があるかを判定
     * 問題があれば画面共通の処理を実行して false を返す
     *
     * @param magiItem MagiItemのデータないにあるMagiStateの値でエラーか否かを判定するためのmagiItemを渡す
     * @return boolean true:エラーではない
     *                 false:エラー、リフレッシュトークン or ログアウト
     */
    fun validateErrorFromMagiItemResponse(
        magiItem: MagiItem,
        listener: OnMagiErrorListener
    ): Boolean {
        Timber.d("validateErrorFromMagiItemResponse $magiItem")

        // SUCCESS returns true without calling the listener. NEED_REFRESH_TOKEN calls
        // onRefreshToken, and every other state calls onForceLogout. Both failure cases return
        // false.
        when (magiItem.magiState) {
            MagiState.SUCCESS -> return true

            MagiState.NEED_REFRESH_TOKEN -> {
                listener.onRefreshToken()
            }

            else -> {
                listener.onForceLogout()
            }
        }
        return false
    }

    interface OnMagiErrorListener {
        fun onRefreshToken()
        fun onForceLogout()
    }
}
