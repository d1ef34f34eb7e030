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
     * True when the au ID login holds a logged-in user (LOGINED, as the app's AstWrapper.isLogin counts it).
     */
    @JvmStatic
    fun isLogin(auIdLogin: auIdLogin): Boolean {
        val state = auIdLogin.getASTLoginState()
        return state == ASTLoginState.LOGINED
    }
}
