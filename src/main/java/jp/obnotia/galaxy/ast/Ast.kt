package jp.obnotia.galaxy.ast

import com.lanretix.android.ast.auIdLogin
import com.lanretix.android.ast.auIdLogin.ASTLoginState

/**
 * Galaxy's au ID login part.
 */
object Ast {

    @JvmField
    val config: Config = Config

    /**
     * True when the au ID login holds a logged-in user (logged in before, or just now).
     */
    @JvmStatic
    fun isLogin(auIdLogin: auIdLogin): Boolean {
        val state = auIdLogin.getASTLoginState()
        return state == ASTLoginState.LOGINED || state == ASTLoginState.USER_DID_LOGIN
    }
}
