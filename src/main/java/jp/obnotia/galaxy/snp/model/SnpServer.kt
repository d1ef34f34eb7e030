package jp.obnotia.galaxy.snp.model

/**
 * SNPのサーバー情報
 */
enum class SnpServer {

    //<editor-fold desc="Cases">

    SNP_DEBUG_K1,

    /**
     * Reordering these cases changes their ordinal and compareTo results.
     */
    SNP_DEBUG_K3,

    SNP_RELEASE,

    UNKNOWN

    //</editor-fold>

}
