/*
 * Tags whether a playback event came from UI or API.
 */
package com.zalleto.karuta.playback.sdk

enum class BehaviorSource {
    UI,
    API
}
