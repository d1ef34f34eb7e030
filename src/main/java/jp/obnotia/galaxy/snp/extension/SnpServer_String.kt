/*
 * Maps the three known server choices to their base URLs, with a catch-all branch for any other
 * value.
 */
package jp.obnotia.galaxy.snp.extension

import jp.obnotia.galaxy.snp.model.Constants
import jp.obnotia.galaxy.snp.model.SnpServer

fun SnpServer.baseUrl(): String = when(this) {
    SnpServer.SNP_DEBUG_K1 -> Constants.BASE_URL_SNP_DEBUG_K1
    SnpServer.SNP_DEBUG_K3 -> Constants.BASE_URL_SNP_DEBUG_K3
    SnpServer.SNP_RELEASE -> Constants.BASE_URL_SNP_RELEASE
    else -> ""
}
