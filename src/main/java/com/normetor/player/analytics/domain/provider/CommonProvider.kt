/*
 * One class that is both a DeviceProvider and a SessionProvider, adding no members of its own.
 */
package com.normetor.player.analytics.domain.provider

class CommonProvider : DeviceProvider, SessionProvider {

}
