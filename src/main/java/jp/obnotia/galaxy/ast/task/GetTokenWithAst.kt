/*
 * Fetches an access token for one CpId through the auIdLogin library and hands it to a
 * caller-supplied callback. execute posts to the main thread and checks login with Ast.isLogin
 * first. A logged-out user gets null without any token request being made. Otherwise request
 * registers success and error callbacks with getAuidToken, passing the refresh flag, so refresh
 * must be set before the posted work runs.
 */
package jp.obnotia.galaxy.ast.task

import android.os.Handler
import android.os.Looper

import com.lanretix.android.ast.auIdLogin

import jp.obnotia.galaxy.ast.Ast
import jp.obnotia.galaxy.ast.CpId
import jp.obnotia.galaxy.ast.extension.get
import jp.obnotia.galaxy.core.log.GLog

class GetTokenWithAst(
    val auIdLogin: auIdLogin,
    val cpId: CpId
) {
    var refresh: Boolean = false


    internal fun execute(completion: ((String?) -> Unit)?) {
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                if (!isLogin()) {
                    completion?.invoke(null)
                } else {
                    request(completion)
                }
            }
        })
    }

    private fun request(function: ((String?) -> Unit)?): auIdLogin.ASTResult {

        val callback = object : auIdLogin.IASTTokenCallback {
            override fun onSuccess(accessToken: String?, extra: String?) {
                if (!accessToken.isNullOrEmpty()) {
                    // Every character is masked before logging
                    GLog.v("accessToken = ${accessToken?.replace(".".toRegex(), "*")}")
                }
                function?.invoke(accessToken)
            }

            override fun onError(result: auIdLogin.ASTResult?) {
                GLog.v("ASTResult.message = ${result?.message}")
                function?.invoke(null)
            }
        }

        val ret: auIdLogin.ASTResult = auIdLogin.getAuidToken(cpId.get(), refresh, callback)
        // A nonzero synchronous result code counts as failure, so the completion gets null right
        // away.
        if (ret.code != 0) {
            GLog.v("ASTResult.message = ${ret.message}")
            function?.invoke(null)
        }

        return ret
    }

    private fun isLogin(): Boolean {
        return Ast.isLogin(auIdLogin)
    }
}
