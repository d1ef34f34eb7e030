/*
 * Accepts a URL only if it uses https and its host is in a fixed list.
 */
package com.lanretix.pass.launcher.http.smartpass

import android.net.Uri

object UtapassHost {
    private val hostList: List<String> = "player.music.example".split("\n")

    fun isGranted(url: String): Boolean {
        val uri = Uri.parse(url)
        // The host must match exactly, so a subdomain or a null host fails.
        return "https" == uri.scheme && hostList.contains(uri.host)
    }
}
