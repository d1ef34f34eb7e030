/*
 * Supplies a new NotificationControls built from the owner's current source on every call.
 */
package com.zalleto.karuta.playback.sdk

class CacheClientProvider(private val owner: ControlsOwner) : () -> NotificationControls {
  override operator fun invoke(): NotificationControls = NotificationControls(owner.source)
}
