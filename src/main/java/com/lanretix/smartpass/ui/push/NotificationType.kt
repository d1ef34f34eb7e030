/*
 * Lists notification kinds, each paired with a text. Three repeat their constant name.
 */
package com.lanretix.smartpass.ui.push

enum class NotificationType(val text: String) {
    Repro("Repro"),
    RYUUZIN("RYUUZIN"),
    SHINRYUU("SHINRYUU"),
    NaviTime("乗換"),
    Weather("天気")
}
