package jp.obnotia.galaxy.ast.extension

import jp.obnotia.galaxy.ast.CpId
import jp.obnotia.galaxy.snp.model.SnpServer

/**
 * Maps K1, K3 and RELEASE to their SnpServer; any other CpId gives null, which callers must
 * handle.
 */
internal fun CpId.snpServer(): SnpServer? {
    return when (this) {
        CpId.K1 -> SnpServer.SNP_DEBUG_K1
        CpId.K3 -> SnpServer.SNP_DEBUG_K3
        CpId.RELEASE -> SnpServer.SNP_RELEASE
        else -> null
    }
}
