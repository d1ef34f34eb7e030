/*
 * Pairs each terms document with a fixed code string. The companion builds two lists of those
 * codes, and the only difference between them is the prepaid-card terms code.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class PpmCodeConstants(val ppmCode: String) {
    // auID統合利用規約
    KIYAKU_CODE_AU_ID("Y004A"),
    
    // ポイントプログラム利用規約
    KIYAKU_CODE_POINT_PROGRAM("Y005A"),
    
    // auPAY残高利用規約
    KIYAKU_CODE_AU_WALLET("A011A"),
    
    // auPAY個人情報に関する方針
    KIYAKU_CODE_AU_PAY_PRIVACY_POLICY("A023A"),
    
    // QRに関するご利用規約
    KIYAKU_CODE_QR("A014A"),
    
    // プリペイドカードに関するご利用規約
    KIYAKU_CODE_PREPAID("A015A");
    
    companion object {
        /**
         * Builds a new list of five codes in declaration order, leaving out the prepaid-card terms
         * code.
         */
        fun getAuUserTerms(): List<String> {
            return listOf(
                KIYAKU_CODE_AU_ID.ppmCode,
                KIYAKU_CODE_POINT_PROGRAM.ppmCode,
                KIYAKU_CODE_AU_WALLET.ppmCode,
                KIYAKU_CODE_AU_PAY_PRIVACY_POLICY.ppmCode,
                KIYAKU_CODE_QR.ppmCode
            )
        }
        
        /**
         * Returns the same five codes in the same order, with the prepaid-card terms code added
         * last, six in all.
         */
        fun getOpenUserOrUqUserTerms(): List<String> {
            return listOf(
                KIYAKU_CODE_AU_ID.ppmCode,
                KIYAKU_CODE_POINT_PROGRAM.ppmCode,
                KIYAKU_CODE_AU_WALLET.ppmCode,
                KIYAKU_CODE_AU_PAY_PRIVACY_POLICY.ppmCode,
                KIYAKU_CODE_QR.ppmCode,
                KIYAKU_CODE_PREPAID.ppmCode
            )
        }
    }
}
