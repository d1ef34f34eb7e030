/*
 * Sets the inherited enable value to "1" whenever an instance is built.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

class StaticCardXml : DailyInfoXml() {
    init {
        // 常に有効にする
        enable = "1"
    }
}
