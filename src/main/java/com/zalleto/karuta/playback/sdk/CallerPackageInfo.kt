/*
 * Holds a calling package's name, package name, uid, optional signature and permission set.
 */
package com.zalleto.karuta.playback.sdk

internal data class CallerPackageInfo(
    internal val name: String,
    internal val packageName: String,
    internal val uid: Int,
    internal val signature: String?,
    internal val permissions: Set<String>,
)
