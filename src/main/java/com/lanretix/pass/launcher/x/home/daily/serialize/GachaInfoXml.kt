/*
 * Adds nothing to DailyInfoXml and only gives this data its own type.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

class GachaInfoXml : DailyInfoXml()
