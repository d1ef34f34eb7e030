/*
 * Keeps an authentication ID in memory and accepts a new one only when the caller-supplied
 * concealment string matches an expected signature hash. isAuthApp reads the string stored through
 * ConcealmentComponent.setConcealment and asks each AuthAppHash entry to match it.
 * saveAuthIDIfNeeded calls isAuthApp first, so setConcealment must have run before any ID is
 * saved. The ID is held only in a private field of this singleton.
 */
package jp.bravovel.aupay.util.component

import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import timber.log.Timber

/**
 * 認証用IDを取り扱うComponent
 */
object AuthInfoComponent : BaseComponent() {

    /**
     * 認証用IDの比較処理
     * @param currentAuthID 現在設定されている認証用ID
     * @return 現在の設定IDと引数が同じならtrue
     */
    fun comparePreviousAuthIDWith(currentAuthID: String?) = authID == currentAuthID

    /**
     * 認証ID存在チェック
     * 認証IDを保持しているか否か。
     * @return true:保持している/false:保持していない
     */
    fun hasAuthId(): Boolean = authID.isNotNullOrEmpty()

    /**
     * 実行アプリが認証アプリか否かを判定(署名ハッシュ値の照合)
     * 保持している隠蔽文字を、期待値と比較する
     * @return true:認証アプリである/false:認証アプリではない
     */
    fun isAuthApp(): Boolean {
        // This is null when setConcealment was never called, and null then matches no entry,
        // because toBase64 always returns a String.
        val secHashFromSourceApp = ConcealmentComponent.getConcealment()
        return AuthAppHash.values().any {
            it.matchesAuthAppHash(secHashFromSourceApp)
        }
    }

    /**
     * 認証用IDの保持データを返す
     * @return 認証用ID
     */
    fun loadAuthID(): String? {
        return authID
    }

    /**
     * 認証ライブラリで取得した認証用IDを保存する
     * 該当認証用IDの変数authIDが保持している
     * @param authID 認証ライブラリで取得した認証用ID
     */
    fun saveAuthIDIfNeeded(authID: String?) {
        // When the check fails, the ID is dropped silently and any earlier value stays; a null
        // argument that passes the check clears the stored ID.
        if (isAuthApp().not()) return
        Timber.d("authID set complete")
        Timber.d("save AuthID")
        // `this.` is needed because the parameter shadows the field.
        this.authID = authID
    }

    /**
     * Starts as null, so comparePreviousAuthIDWith(null) is true before any save, and hasAuthId is
     * false for both null and empty.
     */
    private var authID: String? = null

    /**
     * Expected values are hex text; matching Base64-encodes the bytes of that text, not the
     * decoded hash, so the caller must pass Base64 of the 64-character hex string.
     */
    enum class AuthAppHash(
        private val developmentHashValue: String,
        private val commercialHashValue: String,
        private val playStoreHashValue: String
    ) {
        TOYOTA_HASH(
            developmentHashValue = "5add179c51cf8e455eb72ea8f98477f1a3da4b2d34111266db444c46c7528a5d",
            commercialHashValue = "5add179c51cf8e455eb72ea8f98477f1a3da4b2d34111266db444c46c7528a5d",
            playStoreHashValue = "b1192d39b2e0e564e8cb1ee13ac53fd189977b278c1d56328cb8e96300aee021"
        )
        ;

        /**
         * 認証アプリのハッシュ値判定
         * 呼び出し元アプリから渡されたsecHashと期待値を比較する
         * @return true:期待値と一致する/false:期待値と一致しない
         */
        fun matchesAuthAppHash(secHashFromSourceApp: String?): Boolean {
            // 期待値をBase64化した値とsecHashを比較する。
            (commercialHashValue.toByteArray()).let { newHashValue ->
                if (secHashFromSourceApp == ConcealmentComponent.toBase64(newHashValue)) return true
            }
            (playStoreHashValue.toByteArray()).let { newHashValue ->
                if (secHashFromSourceApp == ConcealmentComponent.toBase64(newHashValue)) return true
            }

            // Reached when neither the commercial nor the Play Store encoding equals the argument,
            // including a null argument.
            return false
        }
    }
}
