/*
 * Exposes the advertising ID and DMP string by reading and writing
 * Core.config.userIdentificationParameters directly, holding no copies of its own.
 */
package jp.obnotia.galaxy.dmp

import jp.obnotia.galaxy.core.Core

object Config {
    internal var xuid: String?
        get() = Core.config.userIdentificationParameters.googlePlayAdvertisingId
        set(value) {
            Core.config.userIdentificationParameters.googlePlayAdvertisingId = value
        }

    internal var dmpString: String?
        get() = Core.config.userIdentificationParameters.galaxyDmpString
        set(value) {
            Core.config.userIdentificationParameters.galaxyDmpString = value
        }

    /**
     * True for both null and empty strings.
     */
    internal fun isDmpStringEmpty(): Boolean {
        return Core.config.userIdentificationParameters.galaxyDmpString.isNullOrEmpty()
    }

    /**
     * Defaults to true and is held in this object itself.
     */
    var isEnabledDmp = true
}
