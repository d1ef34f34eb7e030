/*
 * Sealed common type of the home daily cards, each exposing an id and a title.
 */
package com.lanretix.pass.launcher.x.home.daily

/** ホーム画面日替わりコンテンツ項目。 */
sealed interface HomeDailyContentsItem {
    val id: String
    val title: String
}
