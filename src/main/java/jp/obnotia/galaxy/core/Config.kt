/*
 * Holds process-wide mutable settings in a singleton, with empty or off defaults; Analytics reads
 * the menu name and user parameters through Core.config.
 */
package jp.obnotia.galaxy.core

import jp.obnotia.galaxy.core.model.LogLevel
import jp.obnotia.galaxy.core.model.UserIdentificationParameters

object Config {

    var menuName: String = ""

    var userIdentificationParameters: UserIdentificationParameters = UserIdentificationParameters()

    var logLevel: LogLevel = LogLevel.NONE

    var isDryRun = false

    var englishLocale = false
}
