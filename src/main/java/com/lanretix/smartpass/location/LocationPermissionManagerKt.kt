/*
 * True only when the location service is on and a location permission is granted.
 */
package com.lanretix.smartpass.location

/**
 * 端末位置情報サービスが有効か判定.
 */
internal fun LocationPermissionManager.isLocationAvailable(): Boolean {
    return isProviderEnabled() && hasLocationPermission()
}
