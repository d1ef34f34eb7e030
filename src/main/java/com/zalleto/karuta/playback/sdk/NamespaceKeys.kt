/*
 * Joins namespace and msno with a colon: buildKey("7", "a") returns "a:7".
 */
package com.zalleto.karuta.playback.sdk

public object NamespaceKeys {

    fun buildKey(msno: String, namespace: String): String {
        val sb = StringBuilder().append(namespace)
        sb.append(":").append(msno)
        return sb.toString()
    }
}
