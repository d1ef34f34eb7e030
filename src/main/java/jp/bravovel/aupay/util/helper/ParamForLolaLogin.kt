package jp.bravovel.aupay.util.helper

import com.lanretix.android.lola.auIdLoginLOLa

/**
 * LOLaログインに渡すパラメータ
 *
 * @property oidcParam OIDCパラメータ。nullのときは指定なし。
 * @property customUrl カスタムURL。引数指定なしの場合はnullが設定される。
 * @property isRegister 新規登録するかどうか。デフォルトでは false
 */
data class ParamForLolaLogin(
    val oidcParam: auIdLoginLOLa.OidcParam? = null,
    val customUrl: String? = null,
    val isRegister: Boolean = false
)
