/*
 * Names the item type string a session start request sends by default.
 */
package com.zalleto.smartpass.player.core.network.data

 object SessionItemType {
        const val VOD = "videos"
    }
