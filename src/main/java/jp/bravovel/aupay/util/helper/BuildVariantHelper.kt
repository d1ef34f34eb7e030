package jp.bravovel.aupay.util.helper

import jp.bravovel.aupay.BuildConfig

object BuildVariantHelper {
    private const val FLAVOR_K1 = "k1"

    /** The K1 debug build, where screenshots of the payment screens are allowed. */
    fun isK1Debug(): Boolean = BuildConfig.DEBUG && BuildConfig.FLAVOR == FLAVOR_K1
}
