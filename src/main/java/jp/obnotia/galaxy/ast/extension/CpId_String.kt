package jp.obnotia.galaxy.ast.extension

import android.util.Base64
import jp.obnotia.galaxy.ast.CpId

/**
 * Returns a string for K1, K3 and RELEASE by decoding a Base64 literal as UTF-8 on each call; any
 * other CpId returns an empty string.
 */
internal fun CpId.get(): String {
    return when (this) {
        CpId.K1 -> String(Base64.decode("Njc5NzlfMTAwMDE=", Base64.DEFAULT), Charsets.UTF_8)
        CpId.K3 -> String(Base64.decode("MjE4MDVfMTAwMDE=", Base64.DEFAULT), Charsets.UTF_8)
        CpId.RELEASE -> String(Base64.decode("NjMzNzNfMTAwMDI=", Base64.DEFAULT), Charsets.UTF_8)
        else -> ""
    }
}
