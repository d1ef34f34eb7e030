package jp.obnotia.galaxy.ast

import jp.obnotia.galaxy.snp.Snp

/**
 * Forwards token to Snp.config, so both share one stored value, while isDummy is a separate flag.
 */
object Config {

    @JvmStatic
    internal var token: String?
        get() = Snp.config.token
        set(value) {
            Snp.config.token = value
        }

    @JvmField
    var isDummy: Boolean = false

}
