/*
 * Groups compile-time string constants: a fixed dummy token plus three CPID key values.
 */
package jp.obnotia.galaxy.ast.model

object Constants {
    const val DUMMY_TOKEN = "0000000000"

    const val CPID_K1 = "Njc5NzlfMTAwMDE="
    const val CPID_K3 = "MjE4MDVfMTAwMDE="
    const val CPID_RELEASE = "NjMzNzNfMTAwMDI="
}
