package com.lanretix.smartpass.repository

/**
 * Accept and reject report their outcome only as a Boolean.
 */
interface PrivacyPolicyRepository {
    /**
     * 指定された規約コードを承認する
     *
     * @param kiyakuCodes 承認する規約コードのList
     */
    suspend fun acceptPolicies(kiyakuCodes: List<KiyakuCode>): Boolean

    /**
     * 指定された規約コードを非承認にする
     *
     * @param kiyakuCodes 非承認にする規約コードのList
     */
    suspend fun rejectPolicies(kiyakuCodes: List<KiyakuCode>): Boolean

    /**
     * 複数の規約コードの連携情報をまとめて取得
     *
     * @param kiyakuCodeList 連携状態を確認したい規約コードの利用シーン
     * @return 連携情報リスト、失敗時はnull
     */
    suspend fun fetchKiyakuCodes(kiyakuCodeList: KiyakuCodeList): List<AccountNotification>?

    enum class KiyakuCodeList(val apiValues: List<String>) {
        // Each scene maps to fixed API codes; StandardWithAuPay repeats Standard's two codes in
        // the same order, then adds two more.
        Standard(listOf("A001A", "A003A")),
        StandardWithAuPay(listOf("A001A", "A003A", "A011A", "A014A")),
        AiAgent(listOf("P0021")),
    }
}
