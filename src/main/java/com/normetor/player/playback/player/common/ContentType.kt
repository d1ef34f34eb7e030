/*
 * Two-valued tag that separates online content from offline content.
 */
package com.normetor.player.playback.player.common

enum class ContentType {
    Online,
    Offline,
}
