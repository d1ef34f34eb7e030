/*
 * Process-wide SNP settings. loginType and menuName read from Core's user configuration instead of
 * keeping their own values.
 */
package jp.obnotia.galaxy.snp

import jp.obnotia.galaxy.core.Core
import jp.obnotia.galaxy.snp.model.SnpServer

object Config {
    var token: String? = null

    var server: SnpServer = SnpServer.UNKNOWN

    var isEnabledSnp = true

    var loginType: String?
        get() = Core.config.userIdentificationParameters.loginType
        set(value) {
            Core.config.userIdentificationParameters.loginType = value
            // Called after every login type change. Nothing happens when Core.module or its cache
            // manager is null.
            Core.module?.cacheManager?.clearAll()
        }

    val menuName: String?
        get() = Core.config.menuName
}
